/*
 * Inflates the app's layouts under AppTheme and checks two things. First, every layout picked by
 * name inflates. Second, a few screens contain views of the expected types at the ids their code
 * looks up. Candidate layouts come from the fields of R.layout, read by reflection, minus every
 * name that is a field of LayoutIds.
 */
package com.solvitix.iphome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.resources.LayoutIds;

/** The app's own layouts (those app.resources.LayoutIds does not pin) inflate, and hold the views the screens look up. */
@RunWith(RobolectricTestRunner.class)
public class AppLayoutsTest {

    /**
     * The theme wrapper lets theme attributes used in the layouts resolve during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private View inflate(int layout) {
        // Passing a parent with attachToRoot false makes the root's layout params resolve without
        // attaching it; the root view of the layout is returned.
        return inflater.inflate(layout, new FrameLayout(inflater.getContext()), false);
    }

    @Test
    public void everyAppLayoutInflates() throws Exception {
        // Field names of LayoutIds are the layouts this test skips.
        Set<String> sdk = new HashSet<>();
        for (Field f : LayoutIds.class.getFields()) {
            sdk.add(f.getName());
        }
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            // Only names with one of these prefixes followed by an underscore, or exactly
            // spinner_item, are tried.
            if (sdk.contains(name) || !name.matches("(activity|fragment|item|layout|dialog|popupwindow|include)_.*|spinner_item")) {
                continue;
            }
            count++;
            // Errors are collected rather than thrown, so one run lists every layout that fails;
            // LinkageError also catches class-loading errors such as NoClassDefFoundError for a
            // view class named in XML.
            try {
                inflate(f.getInt(null));
            } catch (RuntimeException | LinkageError e) {
                failed.add(name + ": " + e);
            }
        }
        // The count guards against the name filter matching nothing and the test passing with no
        // layout tried.
        assertTrue(count > 100);
        // Comparing against an empty list puts every failing name and its error in the failure
        // message.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void screensHoldTheViewsTheirCodeLooksUp() {
        View login = inflate(R.layout.activity_login);
        assertTrue(login.findViewById(R.id.et_login) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
        assertTrue(login.findViewById(R.id.btn_login) instanceof Button);

        // BaseActivity.initTitleView reads the page header through the include's id
        View add = inflate(R.layout.activity_device_add);
        // instanceof is false for null, so a missing id fails the same assertion as a wrong view
        // type.
        assertTrue(add.findViewById(R.id.in_title) instanceof LinearLayout);
        assertTrue(add.findViewById(R.id.in_title).findViewById(R.id.tv_page_title) instanceof TextView);
        assertTrue(add.findViewById(R.id.et_device_id) instanceof EditText);
        // hiding a row hides its field
        assertTrue(add.findViewById(R.id.ll_device_password).findViewById(R.id.et_device_password) != null);

        // BaseFragment reads the header of every fragment it backs
        View home = inflate(R.layout.fragment_home);
        assertTrue(home.findViewById(R.id.ll_page_header) instanceof LinearLayout);
        assertTrue(home.findViewById(R.id.lv_device_info) instanceof ListView);

        // ArrayAdapter(context, R.layout.spinner_item, list) needs a TextView root
        assertTrue(inflate(R.layout.spinner_item) instanceof TextView);
    }
}
