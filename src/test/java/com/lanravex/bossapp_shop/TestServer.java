package com.lanravex.bossapp_shop;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanravex.bossapp_shop.config.Constants;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.http.HttpRequest;

import backend.Server;

/**
 * The backend stand-in (stubs/backend/Server) for tests: started once in-process on a free loopback
 * port, with the app's HttpRequest pointed at it.
 */
public final class TestServer {
    private static Server server;
    private static String baseUrl;

    private TestServer() {
    }

    /** Starts the server on first use, sets bossapp.baseUrl to it and drops the cached HttpRequest. */
    public static synchronized Server get() {
        if (server == null) {
            try {
                server = new Server();
                baseUrl = "http://127.0.0.1:" + server.start(0) + "/dd_op/";
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(Constants.BASE_URL_PROPERTY, baseUrl);
        HttpRequest.reSet();
        return server;
    }

    /** Points the app at a port where nothing listens, as when the network is gone; get() points it back. */
    public static void down() {
        System.setProperty(Constants.BASE_URL_PROPERTY, "http://127.0.0.1:1/dd_op/");
        HttpRequest.reSet();
    }

    /** An owner with an old shop (is_new_shop 0); returns the shop id. */
    public static String addShop(String mobile, String owner, String shopName) {
        return get().addShop(mobile, owner, shopName, false);
    }

    /** The last SMS code the server "sent" to the phone. */
    public static String lastCode(String mobile) {
        return get().lastCode(mobile);
    }

    /** Calls a server path in-process (parameters as name, value, ...) and returns its JSON answer. */
    public static JsonElement call(String path, String... params) {
        return get().call(path, params);
    }

    /** Logs the owner of mobile in as LoginPresenter does after login_code, and returns the saved user. */
    public static User signIn(String mobile) {
        String code = get().issueCode(mobile);
        User user = new Gson().fromJson(call("login_code", "mobile", mobile, "code", code).getAsJsonObject().get("data"), User.class);
        user.mobile = mobile;
        user.pwd = code;
        user.writeToConfigFile();
        DDsingle.getInstance().initUserConfig();
        HttpRequest.reSet();
        return user;
    }

    /** Runs the main looper until the condition holds (requests answer on io threads); fails after 10 s. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for from to start an activity of the given class (others it started are passed over), then creates and resumes it with that intent. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> expected) {
        android.content.Intent[] started = new android.content.Intent[1];
        waitFor(() -> {
            for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return org.robolectric.Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Types keys one at a time into the field at its cursor, through its input connection as a soft keyboard does. */
    public static void type(android.widget.EditText field, String keys) {
        android.view.inputmethod.InputConnection ic = field.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        for (char key : keys.toCharArray()) {
            ic.commitText(String.valueOf(key), 1);
        }
    }

    /** The text of the latest toast (util/ToastUtil shows it in toast_center_layout), or null when none was shown. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast_center_msg)).getText().toString();
    }
}
