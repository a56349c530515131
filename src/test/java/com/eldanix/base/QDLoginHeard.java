/*
 * Records two of the login callbacks the SDK reports, so a test can wait for them. install makes a
 * fresh recorder and registers it with the shared QDLoginCallBackManager. onFetchUserInfo and
 * onGetToken add formatted strings to a list that both threads can use. await polls that list
 * through QDTestHost.await until an entry with the prefix shows up, then takes it out, so a second
 * await for the same prefix needs a new event. The other callbacks are ignored.
 */
package com.eldanix.base;

import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.model.QDLoginInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/**
 * The app's login callback, installed after login, recording the fetch and token events with
 * their values: "fetchUserInfo:true", "getToken:true:<token>:<deadline>:<error>".
 */
public final class QDLoginHeard implements QDLoginCallBack {

    /**
     * Callbacks arrive on SDK threads while find iterates on the test thread. A copy-on-write list
     * lets the loop walk a snapshot without a ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    public static QDLoginHeard install() {
        QDLoginHeard recorder = new QDLoginHeard();
        QDLoginCallBackManager.getInstance().setLoginCallBack(recorder);
        return recorder;
    }

    /** Removes and returns the first event starting with prefix; fails after 10 s. */
    public String await(String prefix) throws Exception {
        // The failure message includes the whole list, so a timeout shows which events did arrive.
        assertTrue("nothing starting with " + prefix + " in " + heard, QDTestHost.await(() -> find(prefix) != null, 10000));
        String event = find(prefix);
        // remove(Object) drops only the first equal string, so two identical events take two
        // awaits.
        heard.remove(event);
        return event;
    }

    /**
     * Returns the oldest matching event in the order they were added, or null if none matches.
     */
    private String find(String prefix) {
        for (String event : heard) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        return null;
    }

    @Override
    public void onLoginSuccess(QDLoginInfo loginInfo) {
    }

    @Override
    public void onLoginFailed(int code, String mobile) {
    }

    @Override
    public void onFetchGroup(boolean success, String errorMsg) {
    }

    @Override
    public void onFetchFriend(boolean success, String errorMsg) {
    }

    @Override
    public void onLoadingDept() {
    }

    @Override
    public void onLoadingUserInfo() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onLostConnect() {
    }

    @Override
    public void onFetchUserInfo(boolean success, String errorMsg) {
        heard.add("fetchUserInfo:" + success);
    }

    @Override
    public void onGetToken(boolean success, String token, long deadline, String errorMsg) {
        heard.add("getToken:" + success + ":" + token + ":" + deadline + ":" + errorMsg);
    }
}
