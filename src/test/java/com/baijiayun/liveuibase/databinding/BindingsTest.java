/*
 * Finds every generated binding class in this package by listing the directory that holds its
 * compiled classes. For each class it exercises three entry points: inflate alone, inflate with
 * attachment to a parent, and bind on a freshly inflated view of the layout whose name is derived
 * from the class name. After inflate and bind, every public instance field must be non-null and of
 * its declared type. The fixed count makes a layout that is added or lost fail the test. A second
 * test checks the error bind raises for a view that lacks its ids.
 */
package com.baijiayun.liveuibase.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // Locates the classes directory through one known binding's class file; converting the URI
        // to a File works only when the classes sit on disk, not inside a jar.
        File dir = new File(ItemPadQaBinding.class.getResource("ItemPadQaBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) {
                continue; // the Impl classes are reached through their bases, tests through their classes
            }
            Class<?> type = Class.forName(getClass().getPackage().getName() + "." + file.replace(".class", ""));
            LayoutInflater inflater = LayoutInflater.from(context);
            Object alone = type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertViewsFound(type, alone);

            FrameLayout parent = new FrameLayout(context);
            Object attached = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, true);
            View root = (View) type.getMethod("getRoot").invoke(attached);
            // Attaching must make parent the root's parent; the class name serves as the failure
            // message.
            assertSame(type.getSimpleName(), parent, root.getParent());

            // A data binding binds a layout once, so bind gets a freshly inflated one.
            String layout = type.getSimpleName().replace("Binding", "").replaceAll("(.)([A-Z])", "$1_$2").toLowerCase();
            View fresh = inflater.inflate(R.layout.class.getField(layout).getInt(null), null);
            Object bound = type.getMethod("bind", View.class).invoke(null, fresh);
            assertViewsFound(type, bound);
            count++;
        }
        // The number of binding classes expected in the directory; it changes whenever a layout
        // binding is added or removed.
        assertEquals(49, count);
    }

    private static void assertViewsFound(Class<?> type, Object binding) throws IllegalAccessException {
        // getFields returns only public fields, inherited ones included; static fields are skipped
        // so that only the per-instance view references are checked.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                Object value = field.get(binding);
                assertNotNull(type.getSimpleName() + "." + field.getName(), value);
                assertTrue(field.getType().isInstance(value));
            }
        }
    }

    @Test
    public void bindNamesTheFirstMissingRequiredView() {
        // The optional views before it are skipped, so et_countdown is the one reported.
        try {
            // An empty FrameLayout has none of the layout's ids, so bind is expected to throw
            // NullPointerException with a message ending in the missing id's resource name.
            UibaseAnswererWindowQuestionBinding.bind(new FrameLayout(context));
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/et_countdown"));
        }
    }
}
