/*
 * Builds a bottom-aligned dialog listing Bluetooth devices. The Builder keeps the context, the
 * device array and an optional item-click listener. create inflates the dialog layout, fills its
 * ListView through an adapter over a copy of the array, stretches the window to the display width
 * and pins it to the bottom; show calls create and then shows the result. Each row shows the
 * device name only when it contains eyemi, and otherwise a fixed unknown-device label.
 */
package com.lorbevo.healtheye.ble.view;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

import java.util.ArrayList;
import java.util.List;

public class DevicesListDialog extends Dialog {
    /**
     * Protected, so outside this package and its subclasses, dialogs come from the Builder.
     */
    protected DevicesListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private BluetoothDevice[] devices;
        private AdapterView.OnItemClickListener listener;

        /**
         * devices must be non-null: the adapter iterates it in create, and a null array throws
         * NullPointerException there.
         */
        public Builder(Context context, BluetoothDevice[] devices) {
            this.context = context;
            this.devices = devices;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DevicesListDialog create() {
            final DevicesListDialog dialog = new DevicesListDialog(context, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.ble_layout_dialog, null);
            ListView listView = (ListView) view.findViewById(R.id.list_devices);
            // The listener receives the row position; getItem on this adapter returns the matching
            // BluetoothDevice.
            listView.setAdapter(new DeviceAdapter());
            if (listener != null) {
                listView.setOnItemClickListener(listener);
            }
            dialog.setContentView(view);
            // The context is cast to Activity here, so building from a non-Activity context throws
            // ClassCastException.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            return dialog;
        }

        public DevicesListDialog show() {
            DevicesListDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private class DeviceAdapter extends BaseAdapter {
            private List<BluetoothDevice> deviceList;

            /**
             * Copies the array at construction, so later changes to the array do not appear in the
             * list.
             */
            public DeviceAdapter() {
                deviceList = new ArrayList<>();
                for (BluetoothDevice device : devices) {
                    deviceList.add(device);
                }
            }

            @Override
            public int getCount() {
                return deviceList.size();
            }

            @Override
            public Object getItem(int position) {
                return deviceList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.ble_item_device, null);
                } else {
                    // Recycled rows carry their holder in the view tag, which is set at the end of
                    // getView.
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                String name = deviceList.get(position).getName();
                // Names are shown only when they contain eyemi; a null name also falls through to
                // the fixed label.
                if (name != null && name.contains("eyemi")) {
                    holder.nameView.setText(name);
                }else {
                    holder.nameView.setText("未知设备");
                }
                convertView.setTag(holder);
                return convertView;
            }

            class ViewHolder {
                TextView nameView;
            }
        }
    }
}
