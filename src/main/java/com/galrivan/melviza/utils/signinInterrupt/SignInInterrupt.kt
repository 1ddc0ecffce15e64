/*
 * Decides when to show a sign-in interrupt dialog, based on how many whole days have passed since
 * it was first shown. Two stored ints hold the state between calls: SIGNIN_INTERRUPT_TIME is the
 * first-show time in epoch seconds, and SIGNIN_INTERRUPT_STATE is the next day count that triggers
 * the dialog. The first call records both values. Later calls advance SIGNIN_INTERRUPT_STATE
 * through interruptInterval until day 30, after which the dialog shows on every call.
 */
package com.galrivan.melviza.utils.signinInterrupt

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.galrivan.melviza.utils.SharedPrefs

import java.util.Calendar

class SignInInterrupt {

    /**
     * One dialog instance is reused for every show, so its isAdded flag stops a second copy from
     * opening.
     */
    private val signInInterruptDialog = SignInInterruptDialog()

    /**
     * Day counts after the first show that trigger the dialog, in ascending order; the last entry
     * is the cutoff for state 3.
     */
    private val interruptInterval = listOf(7, 14, 20, 23, 26, 28, 30)

    fun showSignInInterrupt(manager: FragmentManager, context : Context){
        val signInInterruptDateSeconds = SharedPrefs.getInt(context,
            "SIGNIN_INTERRUPT_TIME"
        )
        val currentInterruptDay = SharedPrefs.getInt(context,
            "SIGNIN_INTERRUPT_STATE"
        )
        // A stored time of 0 or 1 counts as never shown, which takes the first-show branch.
        when(signInInterruptDateSeconds > 1){
            true -> {
                val signInDate = Calendar.getInstance()
                signInDate.timeInMillis = signInInterruptDateSeconds * 1000L
                val currentDate = Calendar.getInstance()
                val firstDate = signInDate.time
                val secondDate = currentDate.time

                val diffInMilliseconds = secondDate.time - firstDate.time
                // Integer division truncates, so 6.9 elapsed days count as 6.
                val daysBetweenDates = diffInMilliseconds / (24 * 60 * 60 * 1000)
                when{
                    daysBetweenDates >= interruptInterval.last() -> {
                        showSignInInterrupt(manager, state = 3)
                    }

                    // Example: 10 days have elapsed and the stored day is 7, so state 2 shows and
                    // the next stored day becomes 14.
                    daysBetweenDates >= currentInterruptDay -> {
                        showSignInInterrupt(manager, state = 2)
                        SharedPrefs.save(context, "SIGNIN_INTERRUPT_STATE", getNextInterruptDay(daysBetweenDates))
                    }
                }
            }
            else -> {
                showSignInInterrupt(manager, state = 1)
                SharedPrefs.save(context, "SIGNIN_INTERRUPT_TIME", Math.toIntExact(System.currentTimeMillis().div(1000)))
                SharedPrefs.save(context, "SIGNIN_INTERRUPT_STATE", interruptInterval[0])
            }
        }
    }

    /**
     * Returns the first interval day greater than currentDayCount, for example 15 gives 20, and
     * falls back to 30 when none is greater.
     */
    private fun getNextInterruptDay (currentDayCount : Long): Int {
        var nextInterruptDay = interruptInterval.last()

        // First interval day lying beyond the current day count
        for (index in interruptInterval.indices) {
            if (interruptInterval[index] > currentDayCount) {
                nextInterruptDay = interruptInterval[index]
                break
            }
        }

        return nextInterruptDay
    }

    private fun showSignInInterrupt(manager: FragmentManager, state : Int){
        // The state is set only after show() is called, and only when the dialog is not already on
        // screen.
        if(!signInInterruptDialog.isAdded) {
            signInInterruptDialog.show(manager,"")
            signInInterruptDialog.setState(state)
        }
    }

}
