/*
 * Lists KirimModel rows followed by one footer row. The footer's button is visible only while
 * load_more is true, and it calls listenerFooter.loadMore. The owner appends pages to the same
 * list and calls setLoadMore to show or hide the button. A tap on a row opens Status with that
 * row's id.
 */
package com.lanterel.disdukcapil.kirim;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.status.Status;

import java.util.List;

/**
 * The sent applications, then a footer whose button asks for the next page while the server says
 * there is one. A tap on a row opens its Status.
 */
public class KirimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ROW = 0;
	private static final int TYPE_FOOTER = 1;

	private KirimAdapterClickListenerFooter listenerFooter;
	/**
	 * The caller's list, held by reference, so items the owner appends show up once it notifies
	 * the adapter.
	 */
	private List<KirimModel> model;
	private boolean load_more = false;

	public KirimAdapter(List<KirimModel> model, KirimAdapterClickListenerFooter listenerFooter) {
		this.model = model;
		this.listenerFooter = listenerFooter;
	}

	/**
	 * Rebinds only the footer, which sits at index model.size(); it must be called after the list
	 * already holds the new rows, or a different position is refreshed.
	 */
	public void setLoadMore(boolean load_more) {
		this.load_more = load_more;
		notifyItemChanged(model.size());
	}

	@Override
	public int getItemCount() {
		// One more than the model size for the footer, so an empty list still shows the footer
		// alone at position 0.
		return model.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// position == model.size() marks the footer; every earlier position is a data row.
		return position == model.size() ? TYPE_FOOTER : TYPE_ROW;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_FOOTER) {
			return new FooterViewHolder(inflater.inflate(R.layout.kirim_footer, parent, false));
		}
		return new MyViewHolder(inflater.inflate(R.layout.kirim_row, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof MyViewHolder) {
			((MyViewHolder) holder).bindView(position);
		} else if (holder instanceof FooterViewHolder) {
			((FooterViewHolder) holder).load_more.setVisibility(load_more ? View.VISIBLE : View.GONE);
		}
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView nama;
		public TextView tanggal;
		/**
		 * bindView updates this field, and the click listener made once per holder reads it.
		 */
		public int position;

		public MyViewHolder(View itemView) {
			super(itemView);
			nama = itemView.findViewById(R.id.nama);
			tanggal = itemView.findViewById(R.id.tanggal);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), Status.class);
					// "kirim" as call_from tells Status which screen opened it.
					intent.putExtra("id", model.get(position).id);
					intent.putExtra("call_from", "kirim");
					v.getContext().startActivity(intent);
				}
			});
		}

		public void bindView(int position) {
			this.position = position;
			nama.setText(model.get(position).nama);
			tanggal.setText(model.get(position).tanggal);
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public Button load_more;

		public FooterViewHolder(View itemView) {
			super(itemView);
			load_more = itemView.findViewById(R.id.load_more);
			load_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every tap calls loadMore with no page number, so the owner keeps track of
					// paging.
					listenerFooter.loadMore();
				}
			});
		}
	}
}
