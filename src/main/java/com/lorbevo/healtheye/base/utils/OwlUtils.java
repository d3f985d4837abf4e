/*
 * Static helpers for the owl-themed screens. They find which app is in the foreground, through
 * running tasks, a process state read by reflection, or recent usage stats. They also check
 * usage-access and overlay permissions, map an integer score to an OwlStatus with its text and
 * images, choose day or night backgrounds by the hour, and reset the daily exercise record. Each
 * image setter reads the same "owl_style" preference, default 1, where 1 selects red art and 2
 * blue; any other value leaves the view's image unchanged. The class keeps no state of its own, so
 * its methods may be called in any order.
 */
package com.lorbevo.healtheye.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.ReflectionUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.ExerciseInfo;
import com.lorbevo.healtheye.base.model.OwlStatus;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pl.droidsonroids.gif.GifImageView;

public class OwlUtils {

    /**
     * 获取当前运行在前台的app包名
     */
    public static String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task; when the list is empty, the empty string
        // is returned rather than null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        if (runningTaskInfoList.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            return runningTaskInfo.topActivity.getPackageName();
        }
        return "";
    }

    /**
     * 获取当前正在运行于前台的程序包名。
     * <p/>
     * 利用ActivityManager#getRunningAppProcesses()方法，循环处理返回列表，
     * 找到那个importance为前台并且processState为2的程序。
     */
    public static String getForegroundProcessPackage(Context context) {
        // If the field lookup fails, mState stays null. Each getInt below then throws and is
        // caught, so no process matches and null is returned.
        Field mState = null;
        try {
            mState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        ActivityManager.RunningAppProcessInfo foregroundProcess = null;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // only foreground-importance processes (importance equals 100)
                continue;
            }
            // A failed read leaves state null, which the check below treats as no match.
            Integer state = null;
            try {
                state = (Integer) mState.getInt(process);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first foreground-importance process whose state is 2 is taken, and later
            // processes are not examined.
            if (state != null && state == 2) {
                foregroundProcess = process;
                break;
            }
        }

        String foregroudPackageName = null;
        if (foregroundProcess != null) {
            // Several packages can share one uid; the first package listed is returned.
            String packages[] = context.getPackageManager().getPackagesForUid(foregroundProcess.uid);
            if (packages.length > 0) {
                foregroudPackageName = packages[0];
            }
        }
        return foregroudPackageName;
    }

    /**
     * 利用UsageStatsManager获取10秒内被使用过的app列表，
     * 然后再取出最后一个使用过的app包名。
     */
    @SuppressWarnings("ResourceType")
    public static String getLastUsedPackage(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long time = System.currentTimeMillis();
        // Only apps used in the last 10 000 ms are queried, and among them the one with the
        // greatest lastTimeUsed is kept.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000, time);
        long maxTime = 0;
        String packageNameT = null;
        if (stats != null) {
            for (UsageStats usageStats : stats) {
                // Strict greater-than keeps the earlier entry on a tie; e.g. times 1000, 1500,
                // 1500 pick the second entry. An empty or null list returns null.
                if (usageStats.getLastTimeUsed() > maxTime) {
                    packageNameT = usageStats.getPackageName();
                    maxTime = usageStats.getLastTimeUsed();
                }
            }
        }
        return packageNameT;
    }


    /**
     * 检查系统是否有使用情况访问权限设置界面
     */
    public static boolean isUsageAccessSettingsAvailable(Context context) {
        // True when at least one activity resolves the usage-access settings intent under
        // MATCH_DEFAULT_ONLY.
        return context.getPackageManager()
                .queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 判断当前系统是否有手机使用情况查看权限。
     * <p/>
     * 原理为，调用UsageStatsManager#queryUsageStats方法获取使用情况结果集，如果结果集为空或者不存在，
     * 即表明该app没有权限，反之则有权限获取使用情况。
     */
    @SuppressWarnings("ResourceType")
    public static boolean hasUsageStats(Context context) {
        long ts = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Queries from epoch 0 up to now, so any recorded usage at all makes the list non-empty.
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
        return queryUsageStats != null && !queryUsageStats.isEmpty();
    }

    /**
     * 检查当前权限状态
     */
    public static boolean hasFloatWindowPermission(Context context) {
        // Starts as true. From KITKAT on, the result comes only from checkAppOp with op 24, the
        // float-window (draw over other apps) op.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            granted = checkAppOp(context, 24);
        } else if ((context.getApplicationInfo().flags & 0x8000000) != 1) {
            granted = false;
        }
        return granted;
    }

    /**
     * 检查某权限开启状态。
     *
     * @param op 权限code
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Stays false if the reflective call throws, including when a null result fails to unbox
        // to int.
        boolean result = false;
        try {
            // checkOp is invoked by reflection with the op code, the uid from
            // Binder.getCallingUid() and this package name; only MODE_ALLOWED counts as granted.
            int r = (Integer) ReflectionUtils.invokeMethod(appOpsManager, "checkOp",
                    new Class<?>[]{int.class, int.class, String.class},
                    new Object[]{op, Binder.getCallingUid(), context.getPackageName()});
            result = r == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Buckets the score with inclusive upper bounds: 20 and below is DIZZY, 21–40 TIRED, 41–60
     * SMILE, 61–80 FLAP and above 80 BLINK. For example, 40 gives TIRED and 41 gives SMILE, and
     * negative scores fall in DIZZY.
     */
    public static OwlStatus getOwlStatus(int score) {
        OwlStatus status;
        if (score <= 20) {
            status = OwlStatus.DIZZY;
        } else if (score <= 40) {
            status = OwlStatus.TIRED;
        } else if (score <= 60) {
            status = OwlStatus.SMILE;
        } else if (score <= 80) {
            status = OwlStatus.FLAP;
        } else {
            status = OwlStatus.BLINK;
        }
        return status;
    }

    /**
     * Returns the string-array resource matching the status, and the default branch falls back to
     * the DIZZY array.
     */
    public static String[] getStatusStrings(Context context, OwlStatus status) {
        String[] strings = null;
        Resources resources = context.getResources();
        switch (status) {
            case DIZZY:
                strings = resources.getStringArray(R.array.owl_status_dizzy);
                break;
            case TIRED:
                strings = resources.getStringArray(R.array.owl_status_tired);
                break;
            case SMILE:
                strings = resources.getStringArray(R.array.owl_status_smile);
                break;
            case FLAP:
                strings = resources.getStringArray(R.array.owl_status_flap);
                break;
            case BLINK:
                strings = resources.getStringArray(R.array.owl_status_blink);
                break;
            default:
                strings = resources.getStringArray(R.array.owl_status_dizzy);
        }
        return strings;
    }

    /**
     * Uses the device's local hour: 6 through 17 selects the day background and 18 through 5 the
     * night one, so 17:59 is day and 18:00 is night.
     */
    public static int getHomeBackgroundRes() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int res;
        if (hour >= 6 && hour < 18) {
            res = R.drawable.bg_home_day;
        } else {
            res = R.drawable.bg_home_night;
        }
        return res;
    }

    /**
     * Uses the same 6-to-18 hour window as getHomeBackgroundRes, so the setup drawable switches at
     * the same moments as the background.
     */
    public static int getHomeSetupBackgroundRes() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int res;
        if (hour >= 6 && hour < 18) {
            res = R.drawable.selector_home_setup_day;
        } else {
            res = R.drawable.selector_home_setup_night;
        }
        return res;
    }

    /**
     * The style's typed array is indexed by status.value, so its entries must follow the OwlStatus
     * value order. An index with no resource falls back to ic_launcher.
     */
    public static void setOwlStatusImage(Context context, ImageView imageView, OwlStatus status) {
        Resources resources = context.getResources();
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        TypedArray typedArray;
        if (style == 1) {
            typedArray = resources.obtainTypedArray(R.array.owl_status_am_red);
            imageView.setImageDrawable(
                    context.getResources()
                            .getDrawable(typedArray.getResourceId(status.value, R.drawable.ic_launcher))
            );
            // Recycling returns the TypedArray for reuse, so it must not be read after this point.
            typedArray.recycle();
        } else if (style == 2) {
            typedArray = resources.obtainTypedArray(R.array.owl_status_am_blue);
            imageView.setImageDrawable(
                    context.getResources().getDrawable(typedArray.getResourceId(status.value,
                            R.drawable.ic_launcher)));
            typedArray.recycle();
        }
        System.gc();
    }

    /**
     * Same lookup as setOwlStatusImage, but it reads the static arrays and hands the drawable to
     * ImageUtils.replaceImageDrawable instead of setting it on the view directly.
     */
    public static void setOwlStaticImage(Context context, ImageView imageView, OwlStatus status) {
        Resources resources = context.getResources();
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        TypedArray typedArray;
        if (style == 1) {
            typedArray = resources.obtainTypedArray(R.array.owl_status_static_red);
            ImageUtils.replaceImageDrawable(imageView,
                    context.getResources().getDrawable(typedArray.getResourceId(status.value,
                            R.drawable.ic_launcher)));
            typedArray.recycle();
        } else if (style == 2) {
            typedArray = resources.obtainTypedArray(R.array.owl_status_static_blue);
            ImageUtils.replaceImageDrawable(imageView,
                    context.getResources().getDrawable(typedArray.getResourceId(status.value,
                            R.drawable.ic_launcher)));
            typedArray.recycle();
        }
        System.gc();
    }

    public static void setOwlHeadImage(Context context, ImageView imageView) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.selector_owl_head_red)
            );
        } else if (style == 2) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.selector_owl_head_blue)
            );
        }
        System.gc();
    }

    public static void setBlinkHomeImage(Context context, ImageView imageView) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_blink_home_red1)
            );
        } else if (style == 2) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_blink_home_blue1)
            );
        }
        System.gc();
    }

    public static void setOwlWindowImage(Context context, ImageView imageView) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_owl_window_red)
            );
        } else if (style == 2) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_owl_window_blue)
            );
        }
        System.gc();
    }

    public static void setOneEyeBirdImage(Context context, ImageView imageView) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_oneeyebird_red)
            );
        } else if (style == 2) {
            imageView.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.ic_oneeyebird_blue)
            );
        }
        System.gc();
    }

    /**
     * A variant of 0 selects the style's first smile frame, and any other value selects the
     * second.
     */
    public static void setSmileHomeImage(Context context, ImageView imageView, int variant) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            if (variant == 0) {
                imageView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_smile_home_red1)
                );
            } else {
                imageView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_smile_home_red2)
                );
            }
        } else if (style == 2) {
            if (variant == 0) {
                imageView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_smile_home_blue1)
                );
            } else {
                imageView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.ic_smile_home_blue2)
                );
            }
        }
        System.gc();
    }

    /**
     * Compares the stored date with today formatted as DateUtils.YEAR_MONTH_DAY; a blank or
     * different stored date counts as a new day.
     */
    public static void resetDailyExercise(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        ExerciseInfo exerciseInfo = appPreferences.getExerciseInfo();

        final String today = DateUtils.format(new Date(), DateUtils.YEAR_MONTH_DAY);
        final String date = exerciseInfo.getDate();

        if (StringUtils.isBlank(date) || !today.equals(date)) {
            // Every completion flag is cleared and the count is set to 2 before saving. On the
            // same day nothing is written, so repeated calls keep that day's progress.
            exerciseInfo.setDate(today);
            exerciseInfo.setEyeFinished(false);
            exerciseInfo.setBlinkFinished(false);
            exerciseInfo.setCervicalFinished(false);
            exerciseInfo.setTodayFinished(false);
            exerciseInfo.setCount(2);

            appPreferences.setExerciseInfo(exerciseInfo);
        }
    }

    /**
     * Scans every installed package for an exact package-name match; a null list gives false.
     */
    public static boolean isQqInstalled(Context context) {
        boolean install = false;
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    install = true;
                    break;
                }
            }
        }
        return install;
    }

    /**
     * Sets the GIF resource for the current style; unlike the other setters it does not call
     * System.gc().
     */
    public static void setShareGif(Context context, GifImageView imageView) {
        int style = AppPreferences.getInstance(context)
                .getInt("owl_style", 1);
        if (style == 1) {
            imageView.setImageResource(R.drawable.gif_share_red);
        } else if (style == 2) {
            imageView.setImageResource(R.drawable.gif_share_blue);
        }
    }
}
