/*
 * Shows a dialog over an untitled activity saying that an app was installed or removed, with the
 * app name highlighted in blue, and offers to clean. onCreate reads the package, action and label
 * extras sent by EcApkChangeReceiver, then builds and shows the dialog. Cancel, the back key or
 * any dismissal finish the activity. Clean first kills background processes, choosing the method
 * by SDK level, then opens EcStartupActivity with extras naming this activity and
 * EcOutCleanFinishActivity. The dialog field is shared with onDestroy, which dismisses it if it is
 * still showing.
 */
package com.mobile.trsh.power.boost.outer;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.InstalledAppFinder;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;

import java.util.ArrayList;
import java.util.List;

public class EcOutCleanActivity extends BaseActivity implements View.OnClickListener{

    private Dialog dialog;

    private View dialogView = null;
    private String pkgName = null;
    private String action = null;
    private String appName = null;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_outclean);
        Intent intent = getIntent();
        pkgName = intent.getStringExtra(StringDecryptor.decode(""));
        action = intent.getStringExtra(StringDecryptor.decode(""));
        appName = intent.getStringExtra(StringDecryptor.decode(""));
        openBoxDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
      
    }

    public void openBoxDialog() {
        dialog =  new Dialog(this,R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showDialogContent();
    }

    /**
     * Converts dp to pixels rounded to the nearest integer: 290 dp at density 2.0 gives 580.5,
     * cast to 580; at density 1.5 it gives 435.5, cast to 435.
     */
    public int dip2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void showDialogContent() {
         dialogView = LayoutInflater.from(this).inflate(
         R.layout.diolog_install, null);
        if (dialogView != null) {
        	TextView tvBelow = (TextView) dialogView.findViewById(R.id.tv_below);
        	TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancle);
        	TextView tvClean = (TextView) dialogView.findViewById(R.id.tv_clean);
        	// The constant is the receiver of equals, so a null action fails the test and takes
        	// the second branch, the one ending in uninstall_name1.
        	if(StringDecryptor.decode("").equals(action)){
        		// Without a label the package name is shown instead; in every branch the blue span
        		// starts at the end of the install_name prefix and is one character longer than
        		// the inserted name.
        		if(appName != null){
        			String name = getString(R.string.install_name);
        			String str = name+StringDecryptor.decode("")+appName+StringDecryptor.decode("")+getString(R.string.install_name1);
        			SpannableStringBuilder builder = new SpannableStringBuilder(str);
        			// Example: a 10-character prefix and the label Maps give a span from 10 to 15;
        			// with SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would join
        			// the blue run, text at its start would not.
        			builder.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(), name.length() + appName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			tvBelow.setText(builder);
        		}else{
        			String name = getString(R.string.install_name);
        			String str = name+StringDecryptor.decode("")+pkgName+StringDecryptor.decode("")+getString(R.string.install_name1);
        			SpannableStringBuilder builder = new SpannableStringBuilder(str);
        			builder.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(), name.length() + pkgName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			tvBelow.setText(builder);
        		}
        		
        	}else{
        		if(appName != null){
        			String name = getString(R.string.install_name);
        			String str = name+StringDecryptor.decode("")+appName+StringDecryptor.decode("")+getString(R.string.uninstall_name1);
        			SpannableStringBuilder builder = new SpannableStringBuilder(str);
        			builder.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(), name.length() + appName.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			tvBelow.setText(builder);
        		}else{
        			String name = getString(R.string.install_name);
        			String str = name+StringDecryptor.decode("")+pkgName+StringDecryptor.decode("")+getString(R.string.uninstall_name1);
        			SpannableStringBuilder builder = new SpannableStringBuilder(str);
        			builder.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(), name.length() + 1 +pkgName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        			tvBelow.setText(builder);
        		}
        		
        	}
        	tvCancel.setOnClickListener(EcOutCleanActivity.this);
        	tvClean.setOnClickListener(EcOutCleanActivity.this);

        	dialog.setContentView(dialogView);
        	dialog.getWindow().setWindowAnimations(R.style.mystyle);
        	// Showing the dialog while the activity is finishing would attach a window to a dying
        	// activity, so the show is skipped in that case.
        	if (!this.isFinishing()) {
        		dialog.show();
        	}
        	// The width is set after show on the window's own attributes, fixing the dialog at 290
        	// dp wide whatever the layout asks for.
        	WindowManager.LayoutParams params = dialog.getWindow()
        			.getAttributes();
        	params.width = dip2px(290);
        	dialog.getWindow().setAttributes(params);
        	// Taps outside do not close the dialog, but the back key still can, and every
        	// dismissal reaches closeActivity.
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        		@Override
        		public void onDismiss(DialogInterface arg0) {
        			closeActivity();

        		}
        	});
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
            	dialogView = null;
                if(dialog != null && dialog.isShowing()){
                	dialog.dismiss();
                }
                // Clearing the field means onDestroy finds nothing left to dismiss.
                dialog = null;
                finish();
                break;

            case R.id.tv_clean:
            {
            	dialogView = null;
                // SDK_INT above LOLLIPOP means API 22 and newer, where
                // ActivityManager.getRunningAppProcesses reports little beyond the caller's own
                // processes, so killBackgroundApps reads the list through AndroidProcesses
                // instead.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
				
            		killBackgroundApps();
                }else{
                	killProcess(getRunningProcessList());
                }
            // After killing, control passes to EcStartupActivity with two extras naming this
            // activity and EcOutCleanFinishActivity, and this activity finishes.
            Intent intent = new Intent(this, EcStartupActivity.class);
			intent.putExtra(StringDecryptor.decode(""), EcOutCleanActivity.class.getSimpleName());
			intent.putExtra(StringDecryptor.decode(""), EcOutCleanFinishActivity.class.getSimpleName());
            startActivity(intent);
            finish();
            break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // closeActivity finishes first; super.onBackPressed then runs on an activity that is
        // already finishing.
        closeActivity();
        super.onBackPressed();
    }

    private void closeActivity() {
       
    	dialogView = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-showing dialog here keeps its window from outliving the activity.
        if(dialog != null && dialog.isShowing()){
        	dialog.dismiss();
        }
    }

    /**
     * Builds one ProcessInfoBean per running process whose process name is also an installed
     * package name; other names throw NameNotFoundException and are skipped.
     */
    public List<ProcessInfoBean> getRunningProcessList() {
        ActivityManager activityManager = (ActivityManager) getSystemService("");
        PackageManager packageManager = getPackageManager();
        List<ProcessInfoBean> processes = new ArrayList<ProcessInfoBean>();
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            String processName = appProcessInfo.processName;
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{appProcessInfo.pid});
            // getTotalPrivateDirty is in kilobytes, so 2048 becomes 2,097,152 bytes; the bean
            // keeps only the process name as summary and this byte size, not the loaded title.
            int pss = memoryInfo[0].getTotalPrivateDirty();
            long memSize = pss * 1024;
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(processName, 0);
                String title = appInfo.loadLabel(packageManager).toString();
                ProcessInfoBean process = new ProcessInfoBean();
                process.setSummary(processName);
                process.setMemorySize(memSize);
                processes.add(process);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return processes;
    }

    public String killProcess(List<ProcessInfoBean> resultList) {
        long mem = 0;
        List<ProcessInfoBean> temp = new ArrayList<ProcessInfoBean>();
        ActivityManager activityManager = (ActivityManager) getSystemService("");
        for (ProcessInfoBean process : resultList) {
            // The summary holds the process name, passed here as the package whose background
            // processes are killed; the sizes of all entries are summed and formatted as a
            // readable size, and the given list is emptied afterwards.
            activityManager.killBackgroundProcesses(process.getSummary());
            temp.add(process);
            mem += process.getMemorySize();
        }
        resultList.removeAll(temp);
        return Formatter.formatFileSize(this, mem);
    }
    /**
     * Static and built on the application context, so it needs no activity instance; an empty
     * process list returns at once.
     */
    public static void killBackgroundApps() {
        ActivityManager am = (ActivityManager) EcApplication.getContext()
                .getSystemService("");
        InstalledAppFinder installedAppFinder = new InstalledAppFinder(
        		EcApplication.getContext());
        List<AndroidAppProcess> appProcesses = AndroidProcesses.getRunningAppProcesses();
        if (appProcesses.isEmpty() || appProcesses.size() == 0) {
            return;
        } else {
            for (AndroidAppProcess appProcess : appProcesses) {
                ApplicationInfo appInfo = installedAppFinder
                        .findByProcessName(appProcess.name);
                // Processes that map to no installed app, to this app's own package, or to an app
                // with FLAG_SYSTEM set are left alone; for every other match the package's
                // background processes are killed.
                if (appInfo != null
                        && !EcApplication.getContext().getPackageName().equals(appInfo.packageName)) {
                    // skip system apps
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        continue;
                    }
                    am.killBackgroundProcesses(appInfo.packageName);
                }
            }
        }
    } 
    
}
