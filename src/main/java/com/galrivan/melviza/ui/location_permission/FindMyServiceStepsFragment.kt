package com.galrivan.melviza.ui.location_permission

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentFindMyServiceStepsBinding

/**
 * Second step: lists how to choose "Allow all the time" and asks for the background location
 * permission (from Android 11 the system answers this request with the app's location settings
 * page). Its answer, or Done, leads to the result.
 */
class FindMyServiceStepsFragment : Fragment() {

    private var _binding: FragmentFindMyServiceStepsBinding? = null
    private val binding get() = _binding!!

    private val backgroundPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        showResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFindMyServiceStepsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.findMyServiceOpenSettingsButton.setOnClickListener {
            // Before Android 10 the foreground permission covers the background, so there is
            // nothing more to ask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                backgroundPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            } else {
                showResult()
            }
        }
        binding.findMyServiceDoneButton.setOnClickListener { showResult() }
        binding.findMyServiceBackButton.setOnClickListener {
            // Reached again from the result screen, this is the only destination left.
            if (!findNavController().popBackStack()) {
                (activity as? LocationPermissionActivity)?.finishFlow()
            }
        }
    }

    private fun showResult() {
        findNavController().navigate(R.id.action_to_permission_result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
