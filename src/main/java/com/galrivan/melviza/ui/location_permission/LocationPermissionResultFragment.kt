package com.galrivan.melviza.ui.location_permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.FragmentLocationPermissionResultBinding
import com.galrivan.melviza.utils.location.LocationPermissions

/**
 * Last step: shows whether the find-my service is on (background location allowed). When it is
 * not, "Try again" goes back to the step that asks for the missing permission. Done, cancel and
 * back end the flow and return to the caller.
 */
class LocationPermissionResultFragment : Fragment() {

    private var _binding: FragmentLocationPermissionResultBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLocationPermissionResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.locationPermissionDoneButton.setOnClickListener { finishFlow() }
        binding.locationPermissionCancel.setOnClickListener { finishFlow() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { finishFlow() }
        binding.locationPermissionRetryButton.setOnClickListener {
            // Back to the step that asks for the permission still missing.
            val step = if (LocationPermissions.isForegroundLocationPermissionAllowed(requireContext()))
                R.id.find_my_service_intro_step_one else R.id.find_my_service_intro
            findNavController().navigate(
                step,
                null,
                NavOptions.Builder().setPopUpTo(R.id.find_my_service_intro_result, true).build()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume: the user may have changed the permission in the phone's settings.
        showStatus(LocationPermissions.isBackgroundLocationPermissionAllowed(requireContext()))
    }

    private fun showStatus(enabled: Boolean) {
        binding.locationPermissionStatus.setText(if (enabled) R.string.find_my_service_enabled else R.string.enable_find_my_service)
        binding.locationPermissionResult.visibility = if (enabled) View.GONE else View.VISIBLE
        binding.locationPermissionResult.setText(R.string.location_permission_required_message)
        binding.locationPermissionMessage.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.locationPermissionRetryButton.visibility = if (enabled) View.GONE else View.VISIBLE
    }

    private fun finishFlow() {
        (activity as? LocationPermissionActivity)?.finishFlow()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
