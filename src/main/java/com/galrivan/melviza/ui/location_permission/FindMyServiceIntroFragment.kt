package com.galrivan.melviza.ui.location_permission

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentFindMyServiceIntroBinding
import com.galrivan.melviza.utils.location.LocationPermissions

/**
 * First step: explains the find-my service and asks for the foreground location permission. Once
 * that is held the steps screen asks for the background one. Skip and back leave the flow.
 */
class FindMyServiceIntroFragment : Fragment() {

    private var _binding: FragmentFindMyServiceIntroBinding? = null
    private val binding get() = _binding!!

    // Registered as a property initializer: the Activity Result API needs it before STARTED.
    private val foregroundPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Without the foreground permission the background one cannot be granted, so the flow goes
        // straight to the result.
        if (LocationPermissions.isForegroundLocationPermissionAllowed(requireContext())) {
            findNavController().navigate(R.id.action_to_permission_intro_step_one)
        } else {
            findNavController().navigate(R.id.find_my_service_intro_result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFindMyServiceIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.findMyServiceNextButton.setOnClickListener {
            if (LocationPermissions.isForegroundLocationPermissionAllowed(requireContext())) {
                findNavController().navigate(R.id.action_to_permission_intro_step_one)
            } else {
                foregroundPermissionLauncher.launch(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                )
            }
        }
        binding.findMyServiceSkipButton.setOnClickListener { (activity as? LocationPermissionActivity)?.finishFlow() }
        binding.findMyServiceBackButton.setOnClickListener { (activity as? LocationPermissionActivity)?.finishFlow() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
