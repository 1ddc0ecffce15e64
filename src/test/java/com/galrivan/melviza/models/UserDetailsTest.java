package com.galrivan.melviza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    /** The sign-up screens hand the details over in a Parcel: every field must come back. */
    @Test
    public void detailsSurviveTheParcel() {
        UserDetails user = new UserDetails();
        user.setFirstName("Ann");
        user.setDob("1990-02-03");
        user.setGender(new UserGender("Female", "F"));
        user.setGenderCode("F");
        user.setState("CA");
        user.setZipcode("94110");
        UserDetails copy = roundTrip(user);
        assertEquals("Ann", copy.getFirstName());
        assertEquals("1990-02-03", copy.getDob());
        assertEquals(new UserGender("Female", "F"), copy.getGender());
        assertEquals("F", copy.getGenderCode());
        assertEquals("CA", copy.getState());
        assertEquals("94110", copy.getZipcode());
        assertEquals("", copy.getCity());

        assertNull(roundTrip(new UserDetails()).getGender());
    }

    private static UserDetails roundTrip(UserDetails user) {
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserDetails copy = UserDetails.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
