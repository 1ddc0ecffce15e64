package com.galrivan.melviza.ui.programs.hearingaids;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galrivan.melviza.R;
import com.galrivan.melviza.databinding.ProgramListItemBinding;
import com.galrivan.melviza.models.HearingAid;
import com.galrivan.melviza.models.Program;
import com.galrivan.melviza.utils.ProgramHelper;

import java.util.ArrayList;

/**
 * Lists the programs of a hearing aid, of both aids (no aid given) or of one list of the charging
 * case. The list is held by reference, so changes the caller makes to it show after a notify call.
 * A press reports the program with the aid and list type the adapter was made for. In reorder mode
 * the rows are dragged (see ItemMoveCallback) and a drop that changed the order reports the new
 * order.
 */
public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ProgramViewHolder> {

    public ProgramPressed programPressed;

    private final Context context;
    private final ArrayList<Program> programs;
    private final boolean showDescription;
    private final HearingAid hearingAid;
    private final boolean showFittingModifiedStatus;
    private final ChargingCaseProgramListType chargingCaseProgramListType;
    private final boolean reorderMode;
    private boolean isClickable = true;
    private boolean isDisabled = false;
    private boolean orderChanged = false;

    public interface ProgramPressed {
        void programPressed(Program program, HearingAid hearingAid, ChargingCaseProgramListType chargingCaseProgramListType);

        void programReordered(ArrayList<Program> programs);
    }

    public enum ChargingCaseProgramListType {
        DUAL,
        LEFT,
        RIGHT
    }

    public ProgramsAdapter(Context context, ArrayList<Program> programs, boolean showDescription, HearingAid hearingAid,
                           boolean showFittingModifiedStatus) {
        this(context, programs, showDescription, hearingAid, showFittingModifiedStatus, null, false);
    }

    public ProgramsAdapter(Context context, ArrayList<Program> programs, boolean showDescription, HearingAid hearingAid,
                           boolean showFittingModifiedStatus, ChargingCaseProgramListType chargingCaseProgramListType) {
        this(context, programs, showDescription, hearingAid, showFittingModifiedStatus, chargingCaseProgramListType, false);
    }

    public ProgramsAdapter(Context context, ArrayList<Program> programs, boolean showDescription, HearingAid hearingAid,
                           boolean showFittingModifiedStatus, boolean reorderMode) {
        this(context, programs, showDescription, hearingAid, showFittingModifiedStatus, null, reorderMode);
    }

    private ProgramsAdapter(Context context, ArrayList<Program> programs, boolean showDescription, HearingAid hearingAid,
                            boolean showFittingModifiedStatus, ChargingCaseProgramListType chargingCaseProgramListType,
                            boolean reorderMode) {
        this.context = context;
        this.programs = programs;
        this.showDescription = showDescription;
        this.hearingAid = hearingAid;
        this.showFittingModifiedStatus = showFittingModifiedStatus;
        this.chargingCaseProgramListType = chargingCaseProgramListType;
        this.reorderMode = reorderMode;
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    /**
     * Disabled rows are dimmed; whether they react to presses is set by setIsClickable.
     */
    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        notifyDataSetChanged();
    }

    /**
     * Moves a dragged row one step; the order is reported when the row is dropped.
     */
    public void onRowMoved(int fromPosition, int toPosition) {
        programs.add(toPosition, programs.remove(fromPosition));
        orderChanged = true;
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Called when a dragged row is dropped. A copy is reported, so later drags do not change the
     * list the listener keeps.
     */
    public void onRowDropped() {
        if (orderChanged && programPressed != null) {
            programPressed.programReordered(new ArrayList<>(programs));
        }
        orderChanged = false;
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final ProgramListItemBinding binding;

        ProgramViewHolder(ProgramListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The position is read at click time, so the press reports the program the row shows
            // now.
            binding.layoutProgramListItem.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (isClickable && programPressed != null && position != RecyclerView.NO_POSITION) {
                    programPressed.programPressed(programs.get(position), hearingAid, chargingCaseProgramListType);
                }
            });
        }
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgramViewHolder(ProgramListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        Program program = programs.get(position);
        ProgramListItemBinding binding = holder.binding;
        String name = ProgramHelper.getProgramName(context, program.getName());
        int icon = ProgramHelper.getProgramIconResourceId(context, program.getName());
        String description = ProgramHelper.getProgramDescription(context, program.getName());
        binding.getRoot().setAlpha(isDisabled ? 0.4f : 1f);

        if (reorderMode) {
            binding.layoutProgramListItem.setVisibility(View.GONE);
            binding.reorderLayoutProgramListItem.setVisibility(View.VISIBLE);
            binding.reorderProgramTitle.setText(name);
            binding.reorderProgramIcon.setImageResource(icon);
            binding.reorderProgramDescription.setText(description);
            binding.reorderProgramDescription.setVisibility(showDescription && !description.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }

        binding.layoutProgramListItem.setVisibility(View.VISIBLE);
        binding.reorderLayoutProgramListItem.setVisibility(View.GONE);
        binding.programTitle.setText(name);
        binding.programIcon.setImageResource(icon);
        binding.programIconSelected.setImageResource(icon);
        binding.programDescription.setText(description);
        binding.programDescription.setVisibility(showDescription && !description.isEmpty() ? View.VISIBLE : View.GONE);
        binding.programFittingStatusIcon.setVisibility(showFittingModifiedStatus && program.isModified() ? View.VISIBLE : View.GONE);

        // The selected program gets the red card with white text and a white icon; every state is
        // set on each bind, because holders are recycled.
        boolean selected = program.isSelected();
        binding.layoutProgramListItem.setBackground(ContextCompat.getDrawable(context,
                selected ? R.drawable.gradient_rounded_button_red : R.drawable.view_bg_white_round_corner));
        binding.programTitle.setTextColor(context.getColor(selected ? R.color.white : R.color.text_dark_gray));
        binding.programDescription.setTextColor(context.getColor(selected ? R.color.white : R.color.text_soft));
        binding.programIconSelected.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.absolute_white)));
        binding.programIcon.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        binding.programIconSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }
}
