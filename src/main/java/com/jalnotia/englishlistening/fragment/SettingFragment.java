/*
 * Shows the settings screen: the toolbar title with the app version, plus rows for the language,
 * the reminder sound and the reminder interval, each of which opens a chooser. updateUI reads the
 * stored values through UtilLanguage and ReferenceControl and caches the label arrays that the two
 * dialogs reuse, so it runs in onCreateView before any click can open a dialog. onClick routes by
 * view id, and each choice is saved at once and its label updated. onResume shows a row that opens
 * the app's system settings when notification permission is missing.
 */
package com.jalnotia.englishlistening.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishlistening.common.AdsUtil;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

public class SettingFragment extends Fragment implements View.OnClickListener {
    View fragment;
    Toolbar toolbar;
    LinearLayout lnChooseLanguage;
    TextView tvLanguage, tvSoundRemind, tvIntervalReminder;
    String[] arrSoundRemind;
    String[] arrIntervalRemind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_setting, container, false);
        // The toolbar belongs to the host activity, so it is found through requireActivity.
        toolbar = requireActivity().findViewById(R.id.toolbar);
        try {
            PackageManager manager = requireActivity().getPackageManager();
            // The version name is appended to the title; if the package lookup throws
            // NameNotFoundException, the plain settings title is used.
            PackageInfo info = manager.getPackageInfo(
                    requireActivity().getPackageName(), 0);
            String version = info.versionName;
            toolbar.setTitle(getString(com.mivavo.library.R.string.menu_setting) + " - " + getString(com.mivavo.library.R.string.version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            toolbar.setTitle(getString(com.mivavo.library.R.string.menu_setting));
        }
        lnChooseLanguage = fragment.findViewById(R.id.ln_choose_language);
        tvLanguage = fragment.findViewById(R.id.tv_language);

        tvSoundRemind = fragment.findViewById(R.id.tv_sound_remind);
        tvIntervalReminder = fragment.findViewById(R.id.tv_interval_remind);

        lnChooseLanguage.setOnClickListener(this);

        fragment.findViewById(R.id.ln_sound_remind).setOnClickListener(this);
        fragment.findViewById(R.id.ln_interval_remind).setOnClickListener(this);

        updateUI();
        UtilFunction.fadeInView(fragment, 400);
        AdsUtil.addAdMod(getActivity(), fragment);
        return fragment;
    }

    private void updateUI(){
        tvLanguage.setText(UtilLanguage.getLanguage(getActivity()));
        arrSoundRemind = getResources().getStringArray(com.mivavo.library.R.array.sound_remind);
        // The stored sound setting is used directly as an index into the sound labels.
        tvSoundRemind.setText(arrSoundRemind[ReferenceControl.getSoundRemind(getActivity())]);

        arrIntervalRemind = getResources().getStringArray(com.mivavo.library.R.array.interval_remind);
        // The stored interval is 1-based, so it is shifted down; a stored value of 2 shows
        // arrIntervalRemind[1].
        tvIntervalReminder.setText(arrIntervalRemind[ReferenceControl.getIntervalHaftHourReminder(requireActivity()) - 1]);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ln_choose_language) {
            // After a language is picked, the labels are refreshed and the activity is recreated
            // so the new locale reaches every view.
            UtilLanguage.chooseLanguage(getActivity(), view1 -> {
                UtilLanguage.updateLanguage(getActivity());
                updateUI();
                requireActivity().recreate();
            }, true);
        } else if (id == R.id.ln_interval_remind) {
            chooseIntervalRemind();
        } else if (id == R.id.ln_sound_remind) {
            chooseSoundRemind();
        }
    }

    private void chooseSoundRemind(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(com.mivavo.library.R.string.sound_remind);
        // Preselects the stored index, then on a tap saves it, updates the label and closes the
        // dialog.
        builder.setSingleChoiceItems(arrSoundRemind, ReferenceControl.getSoundRemind(getActivity()), (dialog, which) -> {
            ReferenceControl.setSoundRemind(getActivity(), which);
            tvSoundRemind.setText(arrSoundRemind[which]);
            dialog.cancel();
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        // Tapping outside closes the dialog without changing the setting.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    private void chooseIntervalRemind(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(com.mivavo.library.R.string.reminder_interval);
        builder.setSingleChoiceItems(arrIntervalRemind, ReferenceControl.getIntervalHaftHourReminder(requireActivity()) - 1, (dialog, which) -> {
            // Converts the 0-based dialog position back to the 1-based stored value, so the first
            // item saves 1.
            ReferenceControl.setIntervalHaftHourReminder(getActivity(), which + 1);
            tvIntervalReminder.setText(arrIntervalRemind[which]);
            dialog.cancel();
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // POST_NOTIFICATIONS is a runtime permission only from API 33 onward; on older versions
        // the row keeps its layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted, show warning button
                fragment.findViewById(R.id.ln_enable_notify).setVisibility(View.VISIBLE);
                fragment.findViewById(R.id.ln_enable_notify).setOnClickListener(view -> {
                    // Opens this app's system details page, where the user can grant the
                    // permission; the check runs again on the next resume.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                });
            } else {
                // Permission is granted, remove warning button if exists
                fragment.findViewById(R.id.ln_enable_notify).setVisibility(View.GONE);
            }
        }
    }
}
