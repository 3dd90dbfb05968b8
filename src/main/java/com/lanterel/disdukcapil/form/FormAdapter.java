/*
 * Binds a list of FormModel items into a RecyclerView, one typed holder per item followed by a
 * trailing simpan row. Holders write answers straight into the model list the caller passed in, so
 * the caller reads isi from that same list when it saves. Actions that need the server or the
 * activity (the NIK search, region reloads, camera, folder, image removal and save) leave through
 * the two listener interfaces with the row position. The caller then updates the model and calls
 * setNotifyItemChanged to rebind. Holders keep their row in a position field because they are
 * reused across rows.
 */
package com.lanterel.disdukcapil.form;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The form's rows: one per FormModel, then a last row with the simpan button. The row kind follows
 * format_id:
 * "3" radio buttons over pilihan (item 0 is the blank choice and is never shown),
 * "6" spinner over pilihan,
 * "7" checkbox, isi "1" when checked and "" when not,
 * "8" image upload: kamera and folder buttons and the uploaded images, isi being their names
 * separated by commas; a tap on an image removes it,
 * "9" NIK and "10" NIK KIA: a number with a search button that fills other items,
 * "12" province, "13" regency, "14" district, "15" village and "16" delivery spinners, where a
 * choice in 12 to 15 reloads the choices of the next level,
 * and any other format_id a text entry.
 * Every row shows nama, and an info button that shows deskripsi when there is one. nonaktif "1"
 * disables the input, and hide "1" hides the row. A new answer of a radio, spinner or checkbox runs
 * Funct.showItem, so dependants are shown or hidden at once.
 */
public class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type ids. Several format_id values share one id, for example "6" and "12" to "16" all
	 * give TYPE_SPINNER, and TYPE_SIMPAN is kept apart from every item type.
	 */
	private static final int TYPE_TEKS = 0;
	private static final int TYPE_RADIO = 3;
	private static final int TYPE_SPINNER = 6;
	private static final int TYPE_CHECKBOX = 7;
	private static final int TYPE_GAMBAR = 8;
	private static final int TYPE_NIK = 9;
	private static final int TYPE_SIMPAN = 100;

	private Funct funct;
	/**
	 * The caller's own list, held by reference: holders change isi in place, and every position
	 * handed to a listener indexes into it.
	 */
	private List<FormModel> model;
	private FormAdapterClickListenerAksi listenerAksi;
	private FormAdapterClickListenerFile listenerFile;
	/**
	 * The prefix handed to every FormAdapterGambar. It is "" until setBaseUrlImage is called, and
	 * image rows bound before that call keep the old value until they are rebound.
	 */
	private String base_url_image = "";

	public FormAdapter(Funct funct, List<FormModel> model, FormAdapterClickListenerAksi listenerAksi, FormAdapterClickListenerFile listenerFile) {
		this.funct = funct;
		this.model = model;
		this.listenerAksi = listenerAksi;
		this.listenerFile = listenerFile;
	}

	public void setBaseUrlImage(String base_url_image) {
		this.base_url_image = base_url_image;
	}

	/**
	 * Lets the caller rebind one row after changing its model, for example after an upload or
	 * after region choices are reloaded.
	 */
	public void setNotifyItemChanged(int position) {
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		// One more than the model size for the simpan row, so an empty model still shows the
		// button alone at position 0.
		return model.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Checked before model.get, which would throw at the simpan row's index.
		if (position == model.size()) {
			return TYPE_SIMPAN;
		}
		// Exact string match: a value such as "1", "4" or "11" falls through to a text entry.
		switch (model.get(position).format_id) {
			case "3":
				return TYPE_RADIO;
			case "6":
			case "12":
			case "13":
			case "14":
			case "15":
			case "16":
				return TYPE_SPINNER;
			case "7":
				return TYPE_CHECKBOX;
			case "8":
				return TYPE_GAMBAR;
			case "9":
			case "10":
				return TYPE_NIK;
			default:
				return TYPE_TEKS;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case TYPE_SIMPAN:
				return new SimpanViewHolder(inflater.inflate(R.layout.form_row_simpan, parent, false));
			case TYPE_RADIO:
				return new RadioViewHolder(inflater.inflate(R.layout.form_row_input_radiobutton, parent, false));
			case TYPE_SPINNER:
				return new SpinnerViewHolder(inflater.inflate(R.layout.form_row_input_spinner, parent, false));
			case TYPE_CHECKBOX:
				return new CheckboxViewHolder(inflater.inflate(R.layout.form_row_input_checkbox, parent, false));
			case TYPE_GAMBAR:
				return new GambarViewHolder(inflater.inflate(R.layout.form_row_input_file, parent, false));
			case TYPE_NIK:
				return new NikViewHolder(inflater.inflate(R.layout.form_row_input_nik, parent, false));
			default:
				return new TeksViewHolder(inflater.inflate(R.layout.form_row_input_text, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// SimpanViewHolder is not a RowViewHolder, so nothing is bound for it; its button listener
		// is set once, when the holder is created.
		if (holder instanceof RowViewHolder) {
			((RowViewHolder) holder).bindView(position);
		}
	}

	/**
	 * The label, the info button and the row's visibility, common to every item row. bindView
	 * updates position, and the listeners made once per holder read it, so a recycled holder
	 * reports its current row.
	 */
	public abstract class RowViewHolder extends RecyclerView.ViewHolder {
		public TextView nama;
		public View deskripsi;
		public int position;

		public RowViewHolder(View itemView) {
			super(itemView);
			nama = itemView.findViewById(R.id.nama);
			deskripsi = itemView.findViewById(R.id.deskripsi);
			deskripsi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads deskripsi of the row at tap time, not at creation, so a reused holder
					// shows its current row's text.
					funct.notifikasiLongText(model.get(position).deskripsi);
				}
			});
		}

		public void bindView(int position) {
			this.position = position;
			FormModel formModel = model.get(position);

			nama.setText(formModel.nama);
			deskripsi.setVisibility(TextUtils.isEmpty(formModel.deskripsi) ? View.GONE : View.VISIBLE);

			// A hidden row is GONE and sized 0x0. Shown rows restore normal params because holders
			// are recycled.
			if (formModel.hide.equalsIgnoreCase("1")) {
				itemView.setVisibility(View.GONE);
				itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
			} else {
				itemView.setVisibility(View.VISIBLE);
				itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			}

			// Only nonaktif "1" (any case) disables the input; any other value, "" included,
			// leaves it enabled.
			bindIsi(formModel, !formModel.nonaktif.equalsIgnoreCase("1"));
		}

		abstract void bindIsi(FormModel formModel, boolean aktif);
	}

	public class TeksViewHolder extends RowViewHolder {
		public EditText isi;
		private final TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit writes the whole text into isi of the row the holder is currently
				// bound to.
				model.get(position).isi = s.toString();
			}
		};

		public TeksViewHolder(View itemView) {
			super(itemView);
			isi = itemView.findViewById(R.id.isi);
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			// Detached while the model's value is put back, so binding never writes to the model.
			isi.removeTextChangedListener(watcher);
			// Putting the stored text back into the field does not change the model, since the
			// watcher was removed the line before.
			isi.setText(formModel.isi);
			isi.addTextChangedListener(watcher);
			isi.setEnabled(aktif);
		}
	}

	public class NikViewHolder extends TeksViewHolder {
		public Button cari;

		public NikViewHolder(View itemView) {
			super(itemView);
			cari = itemView.findViewById(R.id.cari);
			cari.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// format_id "9" goes to callNik and every other value, which here means "10",
					// goes to callNikKia.
					if (model.get(position).format_id.equalsIgnoreCase("9")) {
						listenerFile.callNik(position);
					} else {
						listenerFile.callNikKia(position);
					}
				}
			});
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			super.bindIsi(formModel, aktif);
			cari.setEnabled(aktif);
		}
	}

	public class RadioViewHolder extends RowViewHolder {
		public RecyclerView isi;
		private FormRadiobuttonAdapter radiobuttonAdapter;

		public RadioViewHolder(View itemView) {
			super(itemView);
			isi = itemView.findViewById(R.id.isi);
			isi.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			// The radio list is rebuilt on every bind, one entry per pilihan in the same order. An
			// option is checked when its id equals isi, ignoring case; for example, ids "", "L"
			// and "P" with isi "p" check only the third.
			final List<FormRadiobuttonModel> radio = new ArrayList<>();
			for (SpinnerModel pilihan : formModel.pilihan) {
				radio.add(new FormRadiobuttonModel(pilihan.nama, pilihan.getId().equalsIgnoreCase(formModel.isi) ? "1" : ""));
			}
			// A new FormRadiobuttonAdapter is made on each bind, and nonaktif is passed to it as
			// the raw string.
			radiobuttonAdapter = new FormRadiobuttonAdapter(radio, formModel.nonaktif, new FormRadiobuttonAdapterClickListenerAksi() {
				@Override
				public void onItemClick(int pilihan) {
					// Clears every other checked option through the adapter before marking the new
					// one, so at most one stays "1".
					for (int i = 0; i < radio.size(); i++) {
						if (i != pilihan && radio.get(i).checked.equalsIgnoreCase("1")) {
							radiobuttonAdapter.clearChecked(i);
						}
					}
					radio.get(pilihan).checked = "1";
					// The index given by the radio adapter maps straight into pilihan because
					// radio was built from pilihan in the same order.
					model.get(position).isi = model.get(position).pilihan.get(pilihan).getId();
					funct.showItem(model, position, FormAdapter.this);
				}
			});
			isi.setAdapter(radiobuttonAdapter);
		}
	}

	public class SpinnerViewHolder extends RowViewHolder {
		public Spinner isi;
		public View isi_block;

		public SpinnerViewHolder(View itemView) {
			super(itemView);
			isi = itemView.findViewById(R.id.isi);
			isi_block = itemView.findViewById(R.id.isi_block);

			isi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pilihan, long id) {
					// Selections made while binding come before the user has tapped the block, and
					// are not answers.
					if (!"listenerActive".equals(isi.getTag())) {
						return;
					}
					// Reads the row at selection time, through the holder's current position.
					FormModel formModel = model.get(position);
					formModel.isi = formModel.pilihan.get(pilihan).getId();
					// Only "6" runs showItem. "12" to "15" each ask the listener to reload the
					// next level, and "16" only stores its answer.
					switch (formModel.format_id) {
						case "6":
							funct.showItem(model, position, FormAdapter.this);
							break;
						case "12":
							listenerFile.callKabupaten(position);
							break;
						case "13":
							listenerFile.callKecamatan(position);
							break;
						case "14":
							listenerFile.callDesa(position);
							break;
						case "15":
							listenerFile.callPengiriman(position);
							break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			// The spinner is filled and set to the stored isi before funct.spinnerBlock is called
			// with the block view, so that this programmatic selection happens first.
			funct.spinnerPopulate(isi, formModel.pilihan);
			funct.spinnerSelected(isi, formModel.pilihan, formModel.isi);
			isi.setEnabled(aktif);
			funct.spinnerBlock(isi_block, isi);
			isi_block.setEnabled(aktif);
		}
	}

	public class CheckboxViewHolder extends RowViewHolder {
		public CheckBox isi;

		public CheckboxViewHolder(View itemView) {
			super(itemView);
			isi = itemView.findViewById(R.id.isi);
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			// The listener is removed before setChecked, so restoring a reused holder's state
			// neither writes the model nor runs showItem; a new listener is attached afterwards.
			isi.setOnCheckedChangeListener(null);
			isi.setChecked(formModel.isi.equalsIgnoreCase("1"));
			isi.setEnabled(aktif);
			isi.setOnCheckedChangeListener((buttonView, isChecked) -> {
				model.get(position).isi = isChecked ? "1" : "";
				funct.showItem(model, position, FormAdapter.this);
			});
		}
	}

	public class GambarViewHolder extends RowViewHolder {
		public Button kamera;
		public Button folder;
		public RecyclerView gambar;

		public GambarViewHolder(View itemView) {
			super(itemView);
			kamera = itemView.findViewById(R.id.kamera);
			folder = itemView.findViewById(R.id.folder);
			gambar = itemView.findViewById(R.id.recycler_view);
			gambar.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

			kamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listenerFile.kamera(position);
				}
			});
			folder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listenerFile.folder(position);
				}
			});
		}

		@Override
		void bindIsi(FormModel formModel, boolean aktif) {
			// Splits isi on commas and drops empty parts: "" gives no images, and "a.jpg,,b.jpg"
			// gives two.
			final List<FormModelGambar> list = new ArrayList<>();
			for (String nama_gambar : formModel.isi.split(",")) {
				if (!nama_gambar.equalsIgnoreCase("")) {
					list.add(new FormModelGambar(nama_gambar));
				}
			}
			gambar.setAdapter(new FormAdapterGambar(base_url_image, list, new FormAdapterGambarClickListener() {
				@Override
				public void onItemClick(View v, int dihapus) {
					// Builds the names that remain without changing the model. For example, with
					// a, b and c and a tap on index 1, the string "a,c" is sent to
					// listenerFile.gambar, and the caller stores it and rebinds.
					List<String> sisa = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						if (i != dihapus) {
							sisa.add(list.get(i).gambar);
						}
					}
					listenerFile.gambar(position, TextUtils.join(",", sisa));
				}
			}));
			// aktif is applied to the kamera and folder buttons.
			kamera.setEnabled(aktif);
			folder.setEnabled(aktif);
		}
	}

	public class SimpanViewHolder extends RecyclerView.ViewHolder {
		public SimpanViewHolder(View itemView) {
			super(itemView);
			itemView.findViewById(R.id.simpan).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No data is passed; the owner reads every answer from its own model list.
					listenerAksi.simpan();
				}
			});
		}
	}
}
