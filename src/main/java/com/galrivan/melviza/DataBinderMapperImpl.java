/*
 * Resolves data-binding objects for four fragment layouts of the app. getDataBinder turns an
 * R.layout id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the expected "layout/<name>_0" string and builds the matching binding class.
 * getLayoutId goes the other way, from such a tag back to the layout id, and convertBrIdToString
 * names the three bindable-property ids. collectDependencies returns the androidx base-adapters
 * mapper so that it is consulted alongside this one.
 */
package com.galrivan.melviza;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrivan.melviza.databinding.FragmentClinicSearchBindingImpl;
import com.galrivan.melviza.databinding.FragmentCreateAppointmentBindingImpl;
import com.galrivan.melviza.databinding.FragmentHearingAidLoctionBindingImpl;
import com.galrivan.melviza.databinding.FragmentReviewAppointmentDetailsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTCLINICSEARCH = 1;

  private static final int LAYOUT_FRAGMENTCREATEAPPOINTMENT = 2;

  private static final int LAYOUT_FRAGMENTHEARINGAIDLOCTION = 3;

  private static final int LAYOUT_FRAGMENTREVIEWAPPOINTMENTDETAILS = 4;

  /**
   * Maps each R.layout id to a local code from 1 to 4. The codes start at 1 because
   * SparseIntArray.get returns 0 for a missing key, and the callers below read 0 as an unknown
   * layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrivan.melviza.R.layout.fragment_clinic_search, LAYOUT_FRAGMENTCLINICSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrivan.melviza.R.layout.fragment_create_appointment, LAYOUT_FRAGMENTCREATEAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrivan.melviza.R.layout.fragment_hearing_aid_loction, LAYOUT_FRAGMENTHEARINGAIDLOCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galrivan.melviza.R.layout.fragment_review_appointment_details, LAYOUT_FRAGMENTREVIEWAPPOINTMENTDETAILS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout not in the table gives 0 here and falls through to the null return at the end.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error rather than a miss, so it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCLINICSEARCH: {
          // The tag must match this string exactly; any other tag on a known layout ends in
          // IllegalArgumentException.
          if ("layout/fragment_clinic_search_0".equals(tag)) {
            return new FragmentClinicSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clinic_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEAPPOINTMENT: {
          if ("layout/fragment_create_appointment_0".equals(tag)) {
            return new FragmentCreateAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHEARINGAIDLOCTION: {
          if ("layout/fragment_hearing_aid_loction_0".equals(tag)) {
            return new FragmentHearingAidLoctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hearing_aid_loction is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREVIEWAPPOINTMENTDETAILS: {
          if ("layout/fragment_review_appointment_details_0".equals(tag)) {
            return new FragmentReviewAppointmentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_review_appointment_details is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For the multi-root variant, a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked. Every call that does not throw here
    // ends in null, because none of the four layouts has a case in this method.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag. For example,
    // "layout/fragment_clinic_search_0" gives R.layout.fragment_clinic_search, while any other
    // string gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, 1 and 2, so callers must accept a null
    // name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Ids 0 to 2 are the bindable names known to this module, with 0 standing for all properties at
   * once.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "model");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Because it sits in a nested class,
   * the map is built only when getLayoutId first touches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_clinic_search_0", com.galrivan.melviza.R.layout.fragment_clinic_search);
      sKeys.put("layout/fragment_create_appointment_0", com.galrivan.melviza.R.layout.fragment_create_appointment);
      sKeys.put("layout/fragment_hearing_aid_loction_0", com.galrivan.melviza.R.layout.fragment_hearing_aid_loction);
      sKeys.put("layout/fragment_review_appointment_details_0", com.galrivan.melviza.R.layout.fragment_review_appointment_details);
    }
  }
}
