/*
 * Checks that generated view-binding classes inflate their layouts with every view found, using
 * the Robolectric application's inflater. assertAllBound reflects over a binding's public fields
 * and fails, naming the field, on the first that is null. Two tests also require the named root
 * field to be the same object as getRoot. The last test removes a required view before bind and
 * checks the exception's message.
 */
package com.example.infoxmed_android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Each inflate call below passes only this inflater, so the layouts are inflated without a
     * parent.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    /** Every public field of a binding is set. */
    static void assertAllBound(Object binding) throws IllegalAccessException {
        // getFields covers public fields only, inherited ones included, so views held privately
        // are not checked here.
        for (Field field : binding.getClass().getFields()) {
            // The field name is the assertion message, so a failure says which view id was not
            // found.
            assertNotNull(field.getName(), field.get(binding));
        }
    }

    @Test
    public void creationDetailsBindsItsLayout() throws Exception {
        ActivityCreationDetailsBinding binding = ActivityCreationDetailsBinding.inflate(inflater);
        assertAllBound(binding);
        // The layout's root view doubles as the main field, so both must be the same instance.
        assertSame(binding.getRoot(), binding.main);
    }

    @Test
    public void userPostsEditBindsItsLayout() throws Exception {
        assertAllBound(ActivityUserPostsEditBinding.inflate(inflater));
    }

    @Test
    public void newCollegeItemBindsItsLayout() throws Exception {
        assertAllBound(ItemNewCollegeBinding.inflate(inflater));
    }

    @Test
    public void collegeFragmentBindsItsLayout() throws Exception {
        FragmentCollegeBinding binding = FragmentCollegeBinding.inflate(inflater);
        assertAllBound(binding);
        assertSame(binding.getRoot(), binding.linearlayout);
    }

    @Test
    public void aiFragmentBindsItsLayout() throws Exception {
        assertAllBound(FragmentAiBinding.inflate(inflater));
    }

    @Test
    public void bindReportsTheMissingId() {
        // Inflated without a parent, and webView is assumed to sit directly in a LinearLayout; the
        // cast throws otherwise.
        View root = inflater.inflate(com.example.infoxmed_android.R.layout.activity_user_posts_edit, null);
        View webView = root.findViewById(com.example.infoxmed_android.R.id.webView);
        ((LinearLayout) webView.getParent()).removeView(webView);
        try {
            // bind must throw a NullPointerException whose message gives the missing id's full
            // resource name; fail() catches a bind that succeeds.
            ActivityUserPostsEditBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.example.infoxmed_android:id/webView", e.getMessage());
        }
    }
}
