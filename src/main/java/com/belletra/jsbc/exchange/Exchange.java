/*
 * Runs a redeem-code dialog. It accepts a 5-character alphanumeric code, checks it on a background
 * task through ExchangeService, and on success adds AWARD_GOLD to the player, saves, and marks the
 * code used on a separate thread. Failed attempts are counted in SharedPreferences; after
 * MAX_RETRY of them the redeem button is blocked until RETRY_INTERVAL has passed since the first
 * blocked press. The dialog stays open between presses because setDialogClosable writes the
 * platform's hidden mShowing flag by reflection, and mIsShowing stops a second dialog from opening
 * while one is up.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.network.R;

import java.lang.reflect.Field;

public class Exchange {

    /**
     * Failed attempts allowed before lockout; the counter is compared with "<", so the press after
     * the third failure takes the lockout branch.
     */
    private static final int MAX_RETRY = 3;
    private static final int AWARD_GOLD = 500;

    private static final String PREF_NAME = "tries";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, compared with the time elapsed since the stored lockout time.
     */
    private static final long RETRY_INTERVAL = 30 * 60* 1000; 
    /**
     * Result values from ExchangeService.getExchangeResult; handleResult treats any other value as
     * a network error.
     */
    private static int CODE_NOT_FOUND = 0;
    private static int CODE_OK = 1;
    private static int CODE_USED = 2;
    protected AlertDialog progressDialog;
    protected AlertDialog inputDialog;
    protected boolean isLoading = false;

    /**
     * Last segment of the package name, so "a.b.c" gives "c"; stays null if the name has no dot.
     * Sent with every service call.
     */
    private String APP_TYPE = null;

    private Activity mActivity;
    /**
     * Set just before a lookup starts and reused after success to mark that same code as used.
     */
    private String currCode = null;
    private final int CODE_LENGTH = 5;
    /**
     * True while the input dialog is up; cleared by cancel, lockout or success so that show() can
     * open it again.
     */
    private boolean mIsShowing;

    public Exchange(Activity activity){
        mActivity = activity;
        String packageName = mActivity.getPackageName();
        int index = packageName.lastIndexOf('.');
        if(index >= 0){
            APP_TYPE = packageName.substring(index+1);
        }
    }
    
    /**
     * Runs on the UI thread from onPostExecute. Only a not-found result counts as a failed try,
     * and an already-used code does not. Success reopens closing, dismisses, pays out, resets the
     * counter, then marks the code used off the UI thread.
     */
    public void handleResult(int result) {
        if (result == CODE_NOT_FOUND) {
            showNotify("兑换码错误, 请重新输入!");
            increaseTryTimes();
        } else if (result == CODE_USED) {
            showNotify("兑换码已经兑换过了, 请重新输入!");
        } else if (result == CODE_OK) {
            showNotify("兑换成功, 您已经兑换到" + AWARD_GOLD + "金币");
            // 修改当前弹出对话框的关闭属性
            setDialogClosable(inputDialog, true);
            inputDialog.dismiss();
            giveAward();
            // Only the counter is reset here; any stored lockout time is left as it is.
            setTryTimes(0);
            mIsShowing = false;
            
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    ExchangeService exchgServ = new ExchangeService();
                    exchgServ.setExchangeCodeUsed(APP_TYPE, currCode);     
                }
            }).start();
        } else {
            showNotify("网络异常, 请稍候再试");
        }
    }

    // 显示输入框
    public void show(){
        // Guard so that repeated calls while the dialog is open do nothing.
        if(!mIsShowing)
        {
            mIsShowing = true;
            final EditText input = new EditText(mActivity);
            input.setSingleLine();

            // Limits typing to ASCII letters and digits; getInputType reports the caps-characters
            // flag to the keyboard.
            input.setKeyListener(new NumberKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                }

                @Override
                protected char[] getAcceptedChars() {
                    // Builds 62 chars: indices 0–25 are 'a'..'z', 26–51 are 'A'..'Z' and 52–61 are
                    // '0'..'9'. For example, i = 52 gives '0' + 0.
                    final int count = 26 + 26 + 10;// 26个小写字母26个大写字母10个数字
                    char[] acceptedChars = new char[count];
                    for (int i = 0; i < 26; ++i) {
                        acceptedChars[i] = (char) ('a' + i);
                    }

                    for (int i = 26; i < (26 + 26); ++i) {// 加上26个大写字母
                        acceptedChars[i] = (char) ('A' + i - 26);
                    }

                    for (int i = 26 + 26; i < count; ++i) {// 加上10个数字
                        acceptedChars[i] = (char) ('0' + i - 26 - 26);
                    }

                    return acceptedChars;
                }
            });
            
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
            .setTitle("奖品兑换")
            .setMessage("请输入您获得的" + mActivity.getResources().getString(R.string.app_name) + "游戏兑换码, 兑换奖品")
            .setIcon(android.R.drawable.ic_dialog_info)// 对话框图标
            .setView(input)
            .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    // A press during a running lookup leaves canTry false and is ignored.
                    boolean canTry = false;
                    if (!isLoading) {
                        if(getTryTimes() < MAX_RETRY){
                            canTry = true;
                        }
                        else{//保存第一次尝试时间
                            // -1 means no lockout time is stored. The first blocked press stores
                            // the current time, so the difference is about 0 and the lockout
                            // message shows; the 30 minutes count from that press.
                            long lastTime = getLastTryTime(); 
                            long currTime = System.currentTimeMillis();
                            if(lastTime < 0){
                                lastTime = System.currentTimeMillis();
                                setLastTryTime(lastTime);
                            }
                            
                            // Example: lockout stored at T, press at T + 31 min gives 1,860,000 >
                            // 1,800,000, so the counter resets, the time is cleared and this press
                            // proceeds.
                            if(currTime - lastTime > RETRY_INTERVAL){//30分钟后重置尝试时间
                                canTry = true;
                                setTryTimes(0);
                                setLastTryTime(-1);
                            }
                            else{
                                showNotify("连续输入错误" + MAX_RETRY + "次, 30分钟后再试!");
                                // 修改当前弹出对话框的关闭属性
                                setDialogClosable(dialog, true);
                                mIsShowing = false;
                            }
                            
                        }
                        
                        
                    }
                    if(canTry){
                        String code = input.getText().toString();
                        // Keeps the dialog on screen after this click, both for a wrong-length
                        // code and while the lookup runs.
                        setDialogClosable(dialog, false);                        
                        // Any length other than 5 counts as a failed try without calling the
                        // service.
                        if (code.length() != CODE_LENGTH) {
                            showNotify("兑换码无效, 请重新输入兑换码.");
                            increaseTryTimes();
                        } else {
                            currCode = code;
                            // Arrives in doInBackground as params[0] = APP_TYPE and params[1] =
                            // code.
                            new getExchangeThread().execute(new String[] {
                                    APP_TYPE, code });
                        }
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    // 修改当前弹出对话框的关闭属性
                    setDialogClosable(dialog, true);
                    mIsShowing = false;
                }
            });           
            inputDialog = builder.create();
            // Neither an outside touch nor the back key closes the dialog, so only the buttons and
            // handleResult can close it.
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.setCancelable(false);
            
            inputDialog.show();
        }
    }

    /**
     * AsyncTask whose onPreExecute (UI thread) sets isLoading and shows a progress dialog.
     * doInBackground queries the service, and onPostExecute closes the progress dialog, dispatches
     * the result and clears isLoading.
     */
    class getExchangeThread extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            ExchangeService exchgServ = new ExchangeService();
            int result = exchgServ.getExchangeResult(params[0], params[1]);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            System.out.println("result:" + result);
            // progressDialog is always created in onPreExecute of the same task, so it is set
            // here.
            progressDialog.dismiss();
            handleResult(result);
            // Cleared only after handleResult, so presses made while the result is handled are
            // still ignored.
            isLoading = false;
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setTitle("请稍候…");
            progressDialog.setMessage("正在获取兑换信息……");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            super.onPreExecute();
        }

    }
    
    /**
     * Returns -1 when no lockout time is stored or it was cleared with setLastTryTime(-1).
     */
    private long getLastTryTime(){
        SharedPreferences preprefs = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long time = preprefs.getLong("LastTryTime", -1);
        return time;
    }

    private int getTryTimes() {
        SharedPreferences preprefs = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int times = preprefs.getInt("TryTimes", 0);
        return times;
    }
    
    private void giveAward() {
        // Adds the gold to the shared player record and persists it at once through Init.save.
        PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + AWARD_GOLD ); 
        Init.save(mActivity);
    }

    /**
     * Read-modify-write on the stored counter, e.g. 2 becomes 3, which triggers the lockout on the
     * next press.
     */
    private void increaseTryTimes() {
        int time = getTryTimes();
        time++;
        setTryTimes(time);
    }
    
    private void setDialogClosable(DialogInterface dialog, boolean close) { 
        Field field;
        try {
            // Looks up mShowing on the superclass of the dialog's runtime class. Any failure only
            // prints a stack trace and leaves the close behaviour unchanged.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true); 
            field.set(dialog, close);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } 
    }
    
    private void setLastTryTime(long time){
        SharedPreferences preference = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the next read sees the new value.
        preference.edit().putLong("LastTryTime", time).commit();
    }
    
    private void setTryTimes(int time) {
        SharedPreferences preference = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preference.edit().putInt("TryTimes", time).commit();
    }
    
    private void showNotify(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }
}
