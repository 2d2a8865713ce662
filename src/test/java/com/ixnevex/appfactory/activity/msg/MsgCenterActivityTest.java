/*
 * Opens MsgCenterActivity with no user signed in and checks its title. It also checks that the
 * system tab and the personal message tab each show their empty-state text. collect walks the
 * fragment tree depth-first, so tab fragments are found even inside child fragment managers.
 */
package com.ixnevex.appfactory.activity.msg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.UserScreens;
import com.ixnevex.appfactory.fragment.msg.PersonMsgFragment;
import com.ixnevex.appfactory.fragment.msg.SystemMsgFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre: a tab of system notices and one of the user's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgCenterActivityTest {

    @Before
    public void setUp() {
        UserScreens.start();
    }

    @Test
    public void twoTabsSayThatThereIsNothingYet() {
        MsgCenterActivity msg = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // Runs the pending main-looper tasks so the tab fragments are attached and their views
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        collect(msg.getSupportFragmentManager().getFragments(), shown);
        assertEquals(msg.getString(R.string.msgcenter), ((TextView) msg.findViewById(com.ixnevex.model.R.id.mTitlebar_name)).getText().toString());
        // The order, system first and then personal, relies on collect visiting fragments in
        // manager order and going depth-first.
        assertEquals("[" + msg.getString(R.string.msg_system_empty) + ", " + msg.getString(R.string.msg_person_empty) + "]", shown.toString());
    }

    static void collect(List<Fragment> fragments, List<String> shown) {
        for (Fragment fragment : fragments) {
            // Fragments without a view yet are skipped, so an unattached tab adds nothing to the
            // list.
            if ((fragment instanceof SystemMsgFragment || fragment instanceof PersonMsgFragment) && fragment.getView() != null) {
                shown.add(((TextView) fragment.getView().findViewById(R.id.userMsgEmpty)).getText().toString());
            }
            // Recurses into every fragment, whether it matched or not, so nested tabs are found at
            // any depth.
            collect(fragment.getChildFragmentManager().getFragments(), shown);
        }
    }
}
