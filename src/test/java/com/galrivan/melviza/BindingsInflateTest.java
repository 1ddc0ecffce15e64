package com.galrivan.melviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.LayerDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.galrivan.melviza.databinding.FragmentVolumeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout through its binding class on the app theme: bind() throws when a view the
 * binding names is missing from the layout, and its casts fail when a view has another class.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
  /** Their layouts host fragments (FragmentContainerView with a name), which need an activity. */
  private static final List<String> FRAGMENT_HOSTS = Arrays.asList(
      "ActivityMainBinding", "ActivityAppointmentsBinding", "ActivityLocationPermissionBinding");

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), R.style.Theme_Material3_Main_NoActionBar));
    ViewGroup parent = new FrameLayout(inflater.getContext());
    File dir = new File(getClass().getResource("/com/galrivan/melviza/databinding").toURI());
    List<String> failures = new ArrayList<>();
    int inflated = 0;
    for (String file : dir.list()) {
      String name = file.replace(".class", "");
      if (!name.endsWith("Binding") || FRAGMENT_HOSTS.contains(name)) {
        continue;
      }
      try {
        Object binding = Class.forName("com.galrivan.melviza.databinding." + name)
            .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
            .invoke(null, inflater, parent, false);
        assertNotNull(((ViewBinding) binding).getRoot());
        inflated++;
      } catch (InvocationTargetException e) {
        failures.add(name + ": " + e.getCause());
      }
    }
    assertEquals("", String.join("\n", failures));
    assertEquals(true, inflated > 80);

    // The vertical seek bars swap the thumb's layers by id.
    FragmentVolumeBinding volume = FragmentVolumeBinding.inflate(inflater, parent, false);
    volume.volumeBarBoth.setProgressAndMoveThumb(3);
    volume.volumeBarBoth.updateThumb(true);
    assertNotNull(((LayerDrawable) volume.volumeBarBoth.getThumb()).findDrawableByLayerId(R.id.vol_icon));
  }
}
