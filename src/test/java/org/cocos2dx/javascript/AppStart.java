package org.cocos2dx.javascript;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.StubAdServer;

import com.guliguli.babyCleaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in ad server, and prints what
 * the banner container and the posted notification hold. Not part of the test suite; run it with
 * {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubAdServer server = TestHost.startAdServer();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + "; ad server: " + server.getApiHostUrl());
        AppActivity activity = TestHost.startApp(server);
        System.out.println("close image: "
                + (activity.findViewById(R.id.close_img).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("banner container:");
        print((ViewGroup) activity.findViewById(R.id.banner_container), "  ");

        for (Notification notification : TestHost.notifications().getAllNotifications()) {
            System.out.println("notification ("
                    + activity.getResources().getResourceEntryName(notification.contentView.getLayoutId()) + "):");
            print((ViewGroup) notification.contentView.apply(activity, new FrameLayout(activity)), "  ");
        }
        server.stop();
    }

    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            String line = indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight();
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                line += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
                        + ((ImageView) view).getDrawable().getIntrinsicHeight();
            }
            if (view.getVisibility() != View.VISIBLE) {
                line += " (hidden)";
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                print((ViewGroup) view, indent + "  ");
            }
        }
    }
}
