/*
 * Backs a list of saved tracking records. Each row shows one record's name, distance, time, date
 * and max/avg speed, and has a popup menu for rename, delete and map view. Rename and delete
 * change the list passed to the constructor, serialize the whole list with Gson, store it through
 * jzz_SharedPrefs, and call notifyDataSetChanged, so the stored history and the rows stay in step.
 * Map view puts the chosen record in jzz_TrackingHistoryActivity's static selectedModel and then
 * starts HistoryMapActivity.
 */
package com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.HistoryMapActivity;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.R;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_SharedPrefs.jzz_SharedPrefs;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_TrackingHistoryActivity;
import com.miritra.mobile.gps.speedometer.odometer.tripmeter.jzz_model.jzz_GpsSpeedometerModel;

import java.util.ArrayList;

public class jzz_HistoryAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    Context context;
    /**
     * This is the caller's own list, not a copy. Renames and removals made here are visible to
     * whoever passed it in, and getCount and getView read it live.
     */
    ArrayList<jzz_GpsSpeedometerModel> list;
    public static boolean isDeleteSelected = false;
    Drawable draw;
    public jzz_HistoryAdapter(Context c, ArrayList<jzz_GpsSpeedometerModel> l)
    {
        context=c;
        list=l;
        // The inflater is fetched once here and reused for every row.
        inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not used, so each row's listeners
        // capture the position of this call.
        @SuppressLint({"ViewHolder", "InflateParams"}) View vi=inflater.inflate(R.layout.list_view_row, null);
        TextView trackingName=vi.findViewById(R.id.trackingName);
        TextView distance=vi.findViewById(R.id.distance);
        TextView time=vi.findViewById(R.id.time);
        TextView date=vi.findViewById(R.id.date);
        TextView maxSpeed=vi.findViewById(R.id.maxSpeed);
        TextView avgSpeed=vi.findViewById(R.id.avgSpeed);
        ImageView menuImageView = vi.findViewById(R.id.menuImageView);

        trackingName.setText(list.get(position).getTrackingName());
        distance.setText(list.get(position).getDistance());
        time.setText(list.get(position).getTimeExecution());
        date.setText(list.get(position).getDate());
        // Speed and unit are joined by one space, so max speed 85 with unit U shows "85 U". The
        // same unit serves both speed lines.
        maxSpeed.setText(list.get(position).getMaxSpeed() + " " + list.get(position).getSpeedUnit());
        avgSpeed.setText(list.get(position).getAvgSpeed() + " " + list.get(position).getSpeedUnit());
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built only when the menu icon is tapped. It is anchored to that
                // icon, and its items come from R.menu.popupmenu, inflated below.
                PopupMenu popup = new PopupMenu(context, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                final EditText input = new EditText(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                // Prefills the dialog with the current name, so the user edits it
                                // rather than retyping it.
                                input.setText(list.get(position).getTrackingName());
                                input.setLayoutParams(lp);
                                new AlertDialog.Builder(context)
                                        .setView(input)
                                        .setTitle("Rename Tracking")
                                        .setMessage("Enter name of Tracking.")
                                        .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                try
                                                {
                                                    // A name is accepted only if it is non-blank after
                                                    // trimming and its untrimmed length is above one.
                                                    // "A" is rejected, "AB" passes, and " A" also passes
                                                    // (length 2, trims to "A"). Rejected input closes
                                                    // the dialog with no change.
                                                    if(!input.getText().toString().trim().equals("") && input.length()>1)
                                                    {
                                                        // The untrimmed text is stored in memory first, so
                                                        // the JSON written next already holds the new name.
                                                        list.get(position).setTrackingName(input.getText().toString());
                                                        // The whole list is re-serialized and overwrites the
                                                        // stored history, so stored order and content mirror
                                                        // this adapter's list.
                                                        new jzz_SharedPrefs(context).setHistoryList(new Gson().toJson(list));
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                break;
                            case R.id.delete:
                                new AlertDialog.Builder(context)
                                        .setTitle("Delete !")
                                        .setMessage("Are you sure you want to delete?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try
                                                {
                                                    // The position was captured when this row was built.
                                                    // notifyDataSetChanged then rebuilds every row, so
                                                    // later taps use the shifted positions.
                                                    list.remove(position);
                                                    // Saving after the removal makes the stored history
                                                    // drop the same entry.
                                                    new jzz_SharedPrefs(context).setHistoryList(new Gson().toJson(list));
                                                    notifyDataSetChanged();
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                                break;
                            case R.id.mapView:
                                // Must be assigned before startActivity, because the record
                                // travels through this static field and not through the Intent.
                                jzz_TrackingHistoryActivity.selectedModel = list.get(position);
                                context.startActivity(new Intent(context, HistoryMapActivity.class));
                                break;
                            default:
                                break;
                        }
                        // Returns true for every menu click, including ids not matched above.
                        return true;
                    }
                });
                popup.inflate(R.menu.popupmenu);
                popup.show();
            }
        });
        return vi;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when an earlier item is deleted.
        return position;
    }

}
