package com.lorbevo.healtheye.eshop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineShopActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
        DataManager.InstanceHolder.instance = null;
    }

    @Test
    public void shopShowsTheBannerAndTwoSections() {
        final List<String> asked = new ArrayList<String>();
        ImageLoader.getInstance().destroy();
        // the banner's demo hosts are never called: the downloader records the address and fails
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app).imageDownloader(new BaseImageDownloader(app) {
            @Override
            protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
                asked.add(uri);
                throw new IOException("offline");
            }
        }).build());
        OnlineShopActivity a = Robolectric.buildActivity(OnlineShopActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listview);
        assertEquals(1 + 5, list.getAdapter().getCount());
        assertEquals("公益专区", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_headline)).getText().toString());
        assertEquals("礼品专区", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tv_headline)).getText().toString());
        assertEquals(160, a.findViewById(R.id.banner).getHeight()); // the list header keeps its layout's 160dp
    }
}
