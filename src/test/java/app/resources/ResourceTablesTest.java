/*
 * Robolectric tests that check the fixed resource numbers in app.resources against the resources
 * actually built. The first test inflates layouts by those numbers and checks each view the code
 * binds for its type. The second maps numbers back to entry and type names and compares styleable
 * arrays with R. The third walks the timezone XML and requires a title string for each entry. All
 * inflation and lookups go through one context, with the application wrapped in the AppCompat
 * light theme.
 */
package app.resources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jagles.sdk.utils.ResFormatUtil;
import com.app.jagles.sdk.widget.JARecyclerView;
import com.app.jagles.sdk.widget.UpdateProgressBar;
import com.solvitix.iphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The SDK code reads resources by the fixed numbers of app.resources; the built resources keep them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTablesTest {

    /**
     * The theme wrapper lets layouts that resolve theme attributes inflate the same way they would
     * inside an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    private View inflate(int layout) {
        // A throwaway FrameLayout parent lets the root's layout attributes be applied, while
        // attachToRoot false keeps the inflated view detached.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private static <T extends View> void found(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        // isInstance is false for null, so a missing id fails too, and the message names the entry
        // and shows what was found.
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + v, type.isInstance(v));
    }

    @Test
    public void layoutsInflateWithTheViewsTheCodeBinds() {
        View add = inflate(LayoutIds.device_activity_add_device);
        found(add, ViewIds.common_title_tv, TextView.class);
        found(add, ViewIds.scan_list_rv, RecyclerView.class);
        found(add, ViewIds.add_device_tv, TextView.class);
        found(add, ViewIds.loading_iv, ImageView.class);
        // AddCommonDeviceActivity casts these two to FrameLayout.LayoutParams
        assertTrue(add.findViewById(ViewIds.loading_iv).getLayoutParams() instanceof FrameLayout.LayoutParams);

        View alert = inflate(LayoutIds.device_dialog_alert_layout);
        found(alert, ViewIds.dialog_title_tv, TextView.class);
        found(alert, ViewIds.dialog_cancel_btn, Button.class);
        // Comparing the button text with the cancel string checks that the layout points at that
        // string resource, not only that the button exists.
        assertEquals(context.getString(StringIds.cancel), ((Button) alert.findViewById(ViewIds.dialog_cancel_btn)).getText().toString());

        View item = inflate(LayoutIds.main_item_setting_progressbar_layout);
        found(item, ViewIds.main_progressbar_item, UpdateProgressBar.class);
        found(item, ViewIds.main_tv_item_name, TextView.class);

        View list = inflate(LayoutIds.common_utils_dialog_fragment_list);
        found(list, ViewIds.recycler_view, JARecyclerView.class);
        found(list, ViewIds.dialog_header_divider, View.class);
    }

    @Test
    public void fixedNumbersNameTheirResources() {
        Resources res = context.getResources();
        // If a fixed number drifted to another resource, the entry name returned here would differ
        // and the assertion would fail.
        assertEquals("addDevice_success", res.getResourceEntryName(StringIds.addDevice_success));
        assertEquals("src_c1", res.getResourceEntryName(ColorRes.src_c1));
        assertEquals("common_utils_title_bar_height", res.getResourceEntryName(DimenRes.common_utils_title_bar_height));
        assertEquals("common_utils_dialog", res.getResourceEntryName(StyleAndFontIds.common_utils_dialog));
        // For anim, drawable and mipmap numbers only the resource type is checked, not the entry
        // name.
        assertEquals("anim", res.getResourceTypeName(AnimRes.common_dialog_fragment_bottom_push_in));
        // read through DrawableIds, kept as the mipmap of MipmapIds
        assertEquals("mipmap", res.getResourceTypeName(DrawableIds.album));
        assertEquals("drawable", res.getResourceTypeName(MipmapIds.ptz_speedgrade_selector));
        // the widgets index these arrays with the StyleableIds constants
        assertArrayEquals(R.styleable.CircleProgressBar, StyleableIds.CircleProgressBar);
        assertArrayEquals(R.styleable.UpdateProgressBar, StyleableIds.UpdateProgressBar);
        assertEquals(R.styleable.TextPickerView_numOfPage, StyleableIds.TextPickerView_numOfPage);
    }

    @Test
    public void everyTimeZoneOfTheListHasATitle() throws Exception {
        XmlResourceParser xrp = context.getResources().getXml(ArrayIds.timezones);
        int zones = 0;
        // Standard pull-parser loop that reads events until END_DOCUMENT and looks only at start
        // tags named timezone.
        for (int e = xrp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xrp.next()) {
            if (e == XmlPullParser.START_TAG && xrp.getName().equals("timezone")) {
                zones++;
                // The first attribute, with slashes turned into underscores, is the string name
                // looked up: "America/New_York" becomes "America_New_York". The lookup must not
                // come back as "-", and the message names the zone.
                assertNotEquals(xrp.getAttributeValue(0), "-",
                        ResFormatUtil.getResString(context, xrp.getAttributeValue(0).replaceAll("/", "_")));
            }
        }
        // A lower bound on the count keeps an empty or truncated list from passing the loop with
        // no assertion made.
        assertTrue(zones > 50);
    }
}
