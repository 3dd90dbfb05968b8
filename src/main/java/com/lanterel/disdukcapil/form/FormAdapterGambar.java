/*
 * Shows a grid or list of remote images, one row per FormModelGambar, each loaded by Picasso from
 * base_url_image followed by the item's gambar value. Each view holder keeps the position it was
 * last bound to. Its click listener, set once when the holder is created, reports that position to
 * FormAdapterGambarClickListener.
 */
package com.lanterel.disdukcapil.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.lanterel.disdukcapil.R;

import java.util.List;

public class FormAdapterGambar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private FormAdapterGambarClickListener listener;
	private List<FormModelGambar> model;
	private String base_url_image;

	public FormAdapterGambar(String base_url_image, List<FormModelGambar> model, FormAdapterGambarClickListener listener) {
		this.base_url_image = base_url_image;
		this.model = model;
		this.listener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
		View itemView;
		itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.form_row_input_file_gambar,
				parent,
				false);
		return new MyViewHolder(itemView);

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

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView gambar;
		/**
		 * Rewritten on every bind, so when a recycled holder is clicked it reports the row it
		 * currently shows, not the row it was first made for.
		 */
		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			gambar = itemView.findViewById(R.id.gambar);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, position);
				}
			});
		}

		public void bindView(int position) {
			this.position = position;

			FormModelGambar formModelGambar = model.get(position);

			// The URL is plain concatenation, e.g. base "img/" and gambar "a.jpg" load
			// "img/a.jpg". The callback does nothing on either outcome.
			Picasso.get().load(base_url_image+formModelGambar.gambar).into(gambar, new Callback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError(Exception e) {

				}
			});

		}
	}
}
