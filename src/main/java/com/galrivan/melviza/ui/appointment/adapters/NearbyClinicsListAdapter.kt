/*
 * Binds a list of Clinic models into cards showing image, name, address, distance, an optional
 * last-visit line, and favourite and use-location buttons. Taps on either button are reported to
 * their callback as the row position. A favourite tap sets the clinic's isUpdating flag before
 * calling back. updateFavoriteButtonView reads isFavourite and isUpdating to swap the button for a
 * loader, so the loader stays until those fields change and the row is bound again.
 */
package com.galrivan.melviza.ui.appointment.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.galrivan.melviza.R
import com.galrivan.melviza.databinding.ClinicListItemBinding
import com.galrivan.melviza.utils.data.models.Clinic
import com.bumptech.glide.Glide
import com.melviza.lucidquickscreen.utils.AppUtils
import java.util.Locale

class NearbyClinicsListAdapter(private val context: Context?,
                               onFavoriteClick: ((Int) -> Unit)?,
                               onUseLocation: ((Int) -> Unit)?) : RecyclerView.Adapter<NearbyClinicsListAdapter.ViewHolder>()
{
    /**
     * A null list counts as zero rows in getItemCount.
     */
    var list: List<Clinic>? = emptyList()
    private var favoriteClick: ((Int) -> Unit)? = onFavoriteClick
    private var useLocationClick: ((Int) -> Unit)? = onUseLocation

    /**
     * Views are looked up by id on the binding's root rather than through the binding's generated
     * properties.
     */
    inner class ViewHolder(binding: ClinicListItemBinding) : RecyclerView.ViewHolder(binding.root){

        val imgClinic: ImageView = itemView.findViewById(R.id.clinic_image)
        val txtName: TextView = itemView.findViewById(R.id.clinic_name)
        val txtDistance: TextView = itemView.findViewById(R.id.clinic_distance)
        val txtAddress: TextView = itemView.findViewById(R.id.clinic_address)
        val txtLastVisited: TextView = itemView.findViewById(R.id.clinic_visit_date)
        val favoriteProgress: ProgressBar = itemView.findViewById(R.id.clinic_favorite_loader)
        val btnFavorite: ImageView = itemView.findViewById(R.id.clinic_visit_favorite)
        val btnUseLocation: AppCompatButton = itemView.findViewById(R.id.clinic_visit_button)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ClinicListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clinic = list?.get(position)
        // Glide loads imageURL with the placeholder shown until it arrives; without a context no
        // image request is made.
        context?.let {
            Glide.with(it)
                .load(clinic?.imageURL)
                .centerCrop()
                .placeholder(R.drawable.clinic_image_placeholder)
                .into(holder.imgClinic)
        }

        holder.txtName.text = clinic?.name

        holder.txtAddress.text = clinic?.fullAddress

        // The visit line is hidden when lastVisited is null; setting GONE explicitly keeps a
        // recycled card from showing a previous clinic's visit.
        clinic?.lastVisited?.let {
            val date =
                AppUtils.convertDateToString(it, "MMM. dd, yyyy", Locale.getDefault())
            holder.txtLastVisited.text =
                "${context?.getString(R.string.visited_on)} $date for a ${clinic.serviceName}"
            holder.txtLastVisited.visibility = View.VISIBLE
        } ?: run {
            holder.txtLastVisited.visibility = View.GONE
        }

        updateFavoriteButtonView(clinic?.isFavourite == true, clinic?.isUpdating == true, holder)

        holder.txtDistance.text = clinic?.getClinicDistance()

        holder.btnFavorite.setOnClickListener {
            // The flag is stored on the model, not the holder, so a later rebind of this row keeps
            // showing the loader.
            clinic?.isUpdating = true
            updateFavoriteButtonView(clinic?.isFavourite == true, clinic?.isUpdating == true, holder)
            // The callback gets the position captured when this row was last bound.
            favoriteClick?.invoke(position)
        }

        holder.btnUseLocation.setOnClickListener {
            useLocationClick?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space while the loader shows, and both
     * background drawables need a non-null context.
     */
    private fun updateFavoriteButtonView(isFavourite: Boolean, isLoading: Boolean, holder: ViewHolder) {
        holder.favoriteProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        holder.btnFavorite.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        holder.btnFavorite.background = if (isFavourite) AppCompatResources.getDrawable(context!!, R.drawable.button_background_sienna)
                                         else AppCompatResources.getDrawable(context!!, R.drawable.button_background_inactive)
    }
}
