/*
 * Main screen. It shows a version line and the user's name, and each of nine service buttons opens
 * Daftar with a menu_id from "1" to "9". The menu button lays a menu layout over the root
 * RelativeLayout. Each menu entry removes that overlay, then opens Setting or calls a Funct action
 * with the session's kk and hash. Permission requests are spread across onResume and
 * onRequestPermissionsResult, and Session flags record which request has already been answered, so
 * the chain moves one step per resume.
 */
package com.lanterel.disdukcapil.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.daftar.Daftar;
import com.lanterel.disdukcapil.setting.Setting;
import com.lanterel.disdukcapil.utils.Config;
import com.lanterel.disdukcapil.utils.Funct;
import com.lanterel.disdukcapil.utils.Session;

import java.util.Calendar;

public class Home extends AppCompatActivity {
	/**
	 * Source of the displayed name, the kk and hash passed to menu actions, and the update-setting
	 * and permission flags that steer onResume.
	 */
	private Session session;
	private Funct funct;

	private TextView versi, nama;
	private ImageButton kia;
	private ImageButton ktp;
	private ImageButton kk;
	private ImageButton kelahiran;
	private ImageButton kematian;
	private ImageButton perkawinan;
	private ImageButton perceraian;
	private ImageButton pindah_keluar;
	private ImageButton pindah_datang;
	private ImageButton menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		funct = new Funct(this);
		session = new Session(this);

		versi = findViewById(R.id.versi);
		nama = findViewById(R.id.nama);
		kia = findViewById(R.id.kia);
		ktp = findViewById(R.id.ktp);
		kk = findViewById(R.id.kk);
		kelahiran = findViewById(R.id.kelahiran);
		kematian = findViewById(R.id.kematian);
		perkawinan = findViewById(R.id.perkawinan);
		perceraian = findViewById(R.id.perceraian);
		pindah_keluar = findViewById(R.id.pindah_keluar);
		pindah_datang = findViewById(R.id.pindah_datang);
		menu = findViewById(R.id.menu);

		versi.setText("v."+ Config.versi+"\n© "+Calendar.getInstance().get(Calendar.YEAR)+" DISPENDUKCAPIL Kab. Kediri");

		// menu_id is put as a String extra: kia "1", ktp "2", kk "3", kelahiran "4", kematian "5",
		// perkawinan "6", perceraian "7", pindah_keluar "8", pindah_datang "9".
		kia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "1");
				startActivity(intent);
			}
		});

		ktp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "2");
				startActivity(intent);
			}
		});

		kk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "3");
				startActivity(intent);
			}
		});

		kelahiran.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "4");
				startActivity(intent);
			}
		});

		kematian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "5");
				startActivity(intent);
			}
		});

		perkawinan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "6");
				startActivity(intent);
			}
		});

		perceraian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "7");
				startActivity(intent);
			}
		});

		pindah_keluar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "8");
				startActivity(intent);
			}
		});

		pindah_datang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Home.this, Daftar.class);
				intent.putExtra("menu_id", "9");
				startActivity(intent);
			}
		});

		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inflated with a null parent, so full-size RelativeLayout params are set by hand
				// before the view is added to the main layout.
				View layout = getLayoutInflater().inflate(R.layout.menu, null);
				final RelativeLayout lParentLayout = findViewById(R.id.main);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				lParentLayout.addView(layout);

				// Tapping the backdrop outside the menu panel removes this overlay.
				layout.findViewById(R.id.bacground_close).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
					}
				});

				// Swallows taps so they don't reach the background close area
				LinearLayout do_nothing = layout.findViewById(R.id.do_nothing);
				do_nothing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});

				ImageButton close = layout.findViewById(R.id.close);
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
					}
				});

				Button setting = layout.findViewById(R.id.setting);
				setting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each action removes the overlay first, so the menu is already gone when
						// the user comes back to Home.
						lParentLayout.removeView(layout);
						Intent i = new Intent(Home.this, Setting.class);
						startActivity(i);
					}
				});

				Button unduh_formulir = layout.findViewById(R.id.unduh_formulir);
				unduh_formulir.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
						funct.unduhFormulir(session.getKk(), session.getHash(), Home.this);
					}
				});

				Button media_sosial = layout.findViewById(R.id.media_sosial);
				media_sosial.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
						funct.mediaSosial(session.getKk(), session.getHash(), Home.this);
					}
				});

				Button halo_masbub = layout.findViewById(R.id.halo_masbub);
				halo_masbub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
						funct.haloMasbub(session.getKk(), session.getHash(), Home.this);
					}
				});

				Button kontak = layout.findViewById(R.id.kontak);
				kontak.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						lParentLayout.removeView(layout);
						funct.kontak(session.getKk(), session.getHash(), Home.this);
					}
				});
			}
		});

		// When Session flags that settings need updating, Setting opens straight away, and
		// onResume skips every permission step while the flag stays set.
		if (session.getUpdateSetting()) {
			Intent i = new Intent(this, Setting.class);
			startActivity(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		nama.setText(session.getNama());

		// One permission step per resume. On Android 6.0+, request code 1 is made until its result
		// is recorded. Next, on Android 13+, the notification request (code 2) is made. After that
		// only cekPermisionAllow runs. For example, on Android 13 a fresh install asks code 1,
		// then code 2 on the following resume, then only checks.
		if (!session.getUpdateSetting()) {
			if (!session.getPerformPermision() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				funct.setPermission(1);
			} else if (!session.getPerformPermisionPostNotifications() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				funct.setPermissionPostNotifications(2);
			} else {
				funct.cekPermisionAllow();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// These codes match the ones passed in onResume. Setting the flag before forwarding the
		// results moves the next resume on to the following step. Any other code only reaches the
		// superclass.
		if (requestCode == 1) {
			session.setPerformPermision(true);
			funct.getPermissionResult(permissions, grantResults);
		} else if (requestCode == 2) {
			session.setPerformPermisionPostNotifications(true);
			funct.getPermissionResultPostNotifications(permissions, grantResults);
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The empty body makes the back button do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
}
