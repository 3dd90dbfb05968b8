/*
 * Renders FormRadiobuttonModel options as radio buttons and reports each check made by the user,
 * by position, to FormRadiobuttonAdapterClickListenerAksi. Every view holder owns one
 * InputRadiobuttonViewHolderSaver whose position is refreshed on each bind, so the reported index
 * matches the row on screen. Checked state lives in the model as the string "1", and clearChecked
 * resets it and rebinds that row. When nonaktif is "1", every button is disabled.
 */
package com.lanterel.disdukcapil.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;

import java.util.List;

public class FormRadiobuttonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private FormRadiobuttonAdapterClickListenerAksi listenerAksi;

	private List<FormRadiobuttonModel> model;
	private String nonaktif;

	public FormRadiobuttonAdapter(List<FormRadiobuttonModel> model, String nonaktif, FormRadiobuttonAdapterClickListenerAksi listenerAksi) {
		this.model = model;
		this.nonaktif = nonaktif;
		this.listenerAksi = listenerAksi;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
		View itemView;
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.form_row_input_radiobutton_row,
				parent,
				false);
		return new MyViewHolder(itemView, new InputRadiobuttonViewHolderSaver());

	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
		if (holder instanceof MyViewHolder) {
			MyViewHolder myViewHolder = (MyViewHolder) holder;
			myViewHolder.bindView(position);
		}
	}

	@Override
	public int getItemCount(){
		return model.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * Sets checked to "" rather than "0"; bindView treats any value other than "1" as unchecked.
	 */
	public void clearChecked(int position){
		model.get(position).checked = "";
		notifyItemChanged(position);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public RadioButton isi;
		public View view;

		public InputRadiobuttonViewHolderSaver inputRadiobuttonViewHolderSaver;

		public MyViewHolder(View view, InputRadiobuttonViewHolderSaver inputRadiobuttonViewHolderSaver) {
			super(view);
			this.view = view;
			isi = view.findViewById(R.id.isi);
			this.inputRadiobuttonViewHolderSaver = inputRadiobuttonViewHolderSaver;
		}

		public void bindView(int position) {
			FormRadiobuttonModel formRadiobuttonModel = model.get(position);

			isi.setText(formRadiobuttonModel.nama);
			if (nonaktif.equalsIgnoreCase("1")){
				isi.setEnabled(false);
			} else {
				isi.setEnabled(true);
			}

			// Row 0 is both GONE and sized 0 by 0, so the first model entry never shows; with
			// three entries, only rows 1 and 2 are visible.
			if (position == 0){
				view.setVisibility(View.GONE);
				view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
			} else {
				view.setVisibility(View.VISIBLE);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			// The listener is detached before setChecked, so restoring saved state on a recycled
			// row does not report a check the user never made.
			isi.setOnCheckedChangeListener(null);

			if (formRadiobuttonModel.checked.equalsIgnoreCase("1")){
				isi.setChecked(true);
			} else {
				isi.setChecked(false);
			}

			// Position is updated before the listener is reattached, so a later tap reports the
			// row just bound.
			inputRadiobuttonViewHolderSaver.updatePosition(position);
			isi.setOnCheckedChangeListener(inputRadiobuttonViewHolderSaver);
		}
	}

	private class InputRadiobuttonViewHolderSaver implements CompoundButton.OnCheckedChangeListener
	{
		private int position;
		public void updatePosition(int position)
		{
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a newly checked button is reported; unchecking is silent, and clearing the
			// other rows is left to the caller, for example through clearChecked.
			if (isChecked) {
				listenerAksi.onItemClick(position);
			}
		}
	};
}
