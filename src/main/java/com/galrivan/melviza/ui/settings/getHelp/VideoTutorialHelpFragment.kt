/*
 * Lists video tutorials fetched from a GraphQL server for the user's hearing aid model.
 * onCreateView builds the adapter over the fragment's mutable list, which starts with one
 * placeholder entry. onViewCreated then launches getVideoList, which checks the network, picks a
 * device name and locale, and runs TutorialsQuery. On a non-empty result it swaps the placeholder
 * for the real entry inside that same list. Every failure shows an alert, and server or GraphQL
 * failures also log an analytics event.
 */
package com.galrivan.melviza.ui.settings.getHelp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloHttpException
import com.galrivan.melviza.R
import com.galrivan.melviza.TutorialsQuery
import com.galrivan.melviza.models.ConnectedHearingAidsViewModel
import com.galrivan.melviza.models.HearingAid
import com.galrivan.melviza.ui.settings.getHelp.adapters.GetHelpHeaderAdapter
import com.galrivan.melviza.ui.settings.getHelp.adapters.TutorialVideos
import com.galrivan.melviza.utils.AppAuthToken
import com.galrivan.melviza.utils.AppErrors
import com.galrivan.melviza.utils.NetModule
import com.galrivan.melviza.utils.SharedPrefs
import com.galrivan.melviza.utils.firebaseHelper.FirebaseEvents
import com.melviza.lucidquickscreen.utils.AppUtils
import kotlinx.coroutines.launch

class VideoTutorialHelpFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: GetHelpHeaderAdapter
    /**
     * The adapter holds this exact list instance, so getVideoList edits it in place; a reassigned
     * list would not reach the adapter. Since the field lives on the fragment, a recreated view
     * gets a new adapter over the same list.
     */
    var list = mutableListOf(
            TutorialVideos("", listOf<TutorialsQuery.Tutorial>(), true)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_video_tutorial_help_list, container, false)

        // Set the adapter
        recyclerView = view.findViewById<RecyclerView>(R.id.video_recycler_view)

        var layoutManager = LinearLayoutManager(activity)

        //Fill with Empty Serverdata to make empty state
        adapter =
                GetHelpHeaderAdapter(list, context, activity)
        adapter.onChatClick = {
            NavHostFragment.findNavController(requireParentFragment())
                    .navigate(R.id.action_from_help_to_chatView)
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val back = view.findViewById<ImageView>(R.id.back_button)
        val title = view.findViewById<TextView>(R.id.header_text)
        title.setText(R.string.get_help_title)
        back?.setOnClickListener {
            NavHostFragment.findNavController(requireParentFragment()).popBackStack()
        }
        // The coroutine is cancelled when the fragment is destroyed; adapter is already assigned
        // here because onCreateView runs first.
        lifecycleScope.launch {
            getVideoList()
        }

    }

    private suspend fun getVideoList() {

        // Without a network the placeholder stays and neither the token check nor the query runs.
        if (!AppUtils.isNetworkAvailable(context)) {
            AppErrors.showAlert(context, getString(R.string.connection_error))
            return
        }

        val region: String = AppUtils.localeLanguageCode
        val deviceName: String = getDeviceName(requireContext())

        AppAuthToken.verifyUpdateToken()
        try {
            val response = NetModule.apolloClient().query(TutorialsQuery(deviceName, region)).execute()
            // GraphQL errors or missing data count as failure; only the first error's message is
            // logged, or an empty code when there is none.
            if (response.hasErrors() || response.data == null) {
                AppErrors.showAlert(context, getString(R.string.server_error))
                val map: HashMap<String, String> =
                        hashMapOf("error_code" to (response.errors?.first()?.message ?: ""))
                FirebaseEvents.logEventWithSingleParam(
                        "API call",
                        "exception",
                        map,
                        context
                )
            } else {


                // A null or empty tutorials list leaves the placeholder showing and raises no
                // alert.
                response.data?.tutorials?.let {

                    if(it.isNotEmpty()){
                        // The list ends with exactly one entry holding every returned tutorial,
                        // and the whole adapter is rebound.
                        list.clear()

                        list.add(TutorialVideos("",it,false))

                        adapter.notifyDataSetChanged()
                    }
                }


            }

        } catch (e: ApolloHttpException) {
            // ApolloHttpException is a subclass of ApolloException, so it must be caught first;
            // both branches show the same alert and log the message.
            AppErrors.showAlert(context, getString(R.string.server_error))
            val map: HashMap<String, String> =
                    hashMapOf("error_code" to (e.message ?: ""))
            FirebaseEvents.logEventWithSingleParam("API call", "exception", map, context)
        } catch (e: ApolloException) {
            AppErrors.showAlert(context, getString(R.string.server_error))
            val map: HashMap<String, String> =
                    hashMapOf("error_code" to (e.message ?: ""))
            FirebaseEvents.logEventWithSingleParam("API call", "exception", map, context)
        }
    }


    /**
     * Builds the device name sent with the query. It starts from the connected aid's model name,
     * uses BTE when no aid is found or the name is empty, and then lets keywords in the saved
     * Bluetooth name override it.
     */
    private fun getDeviceName(context: Context): String {
        var bluetoothName = SharedPrefs.getString(
                context,
                "HEARING_AID_NAME"
        )

        // Prefer the charging case, then the left aid, then the right one
        var hearingAid: HearingAid? = ConnectedHearingAidsViewModel.getInstance()?.set?.value?.chargingCase
        if (hearingAid == null) {
            hearingAid = ConnectedHearingAidsViewModel.getInstance()?.set?.value?.left
            if (hearingAid == null) {
                hearingAid = ConnectedHearingAidsViewModel.getInstance()?.set?.value?.right
            }
        }
        var deviceName = "BTE" // BTE default
        if (hearingAid != null) {
            // The name is asserted non-null, so an aid found with a null deviceNameByTypeId throws
            // NullPointerException.
            deviceName = hearingAid.deviceNameByTypeId!!
            if (deviceName.length <= 0) deviceName = "BTE"
        }
        bluetoothName?.let {
            // The checks ignore case and run in order, each match overwriting the last, so a saved
            // name "Tala Fio" yields "Tala" and "my ENGAGE" yields "Engage".
            if (bluetoothName.contains("engage", ignoreCase = true)) {
                deviceName = "Engage"
            }
            if (bluetoothName.contains("fio", ignoreCase = true)) {
                deviceName = "Fio"
            }
            if (bluetoothName.contains("tala", ignoreCase = true)) {
                deviceName = "Tala"
            }
        }

        return deviceName

    }

    companion object {

        @JvmStatic
        fun newInstance(columnCount: Int) =
                VideoTutorialHelpFragment()
    }
}
