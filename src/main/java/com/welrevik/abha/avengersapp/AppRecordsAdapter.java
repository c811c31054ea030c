/*
 * Works the same way as AppAdapter, but for the recycler_row2 layout, which shows only the icon
 * image; this is the adapter ImagesFragment puts in its grid. The constructor and bind take
 * AppAdapter.OnItemClickListener, so callers pass that type, and each tap hands the row's
 * AppObject to it.
 */
package com.welrevik.abha.avengersapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class AppRecordsAdapter extends RecyclerView.Adapter<AppRecordsAdapter.MyViewHolder> {
    private static final String TAG = AppAdapter.class.getSimpleName();
    private ArrayList<AppObject> appObjectArrayList = new ArrayList<>();
    Class<MainActivity> activity = MainActivity.class;
    private final AppAdapter.OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AppObject object);
    }


    /**
     * Only appImg is looked up; the three text fields stay null and are never written in this
     * class, so code setting their text would throw.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAppName, txtPackageName,txtIconName;
        ImageView appImg;

        public MyViewHolder(View view) {
            super(view);

            appImg = view.findViewById(R.id.appImg);
        }

        public void bind(final AppObject object,final AppAdapter.OnItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(object);
                }
            });
        }
    }

    public AppRecordsAdapter(ArrayList<AppObject> arrayList, AppAdapter.OnItemClickListener listener) {
        this.listener = listener;
        // TAG is taken from AppAdapter, so this class logs under that name.
        Log.d(TAG, "AppAdapter: "+arrayList.size());
        this.appObjectArrayList = arrayList;
    }

    @Override
    public AppRecordsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row2, parent, false);

        return new AppRecordsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppRecordsAdapter.MyViewHolder holder, int position) {
        // RecyclerView keeps position below getItemCount, which is the list's size, so get() stays
        // in range.
        final AppObject object = appObjectArrayList.get(position);
        holder.bind(object,listener);
        Context context = holder.appImg.getContext();
        Log.d(TAG, "onBindViewHolder: "+object.getApp_name());
        Picasso.with(context).load(object.getIcon_name()).fit().into(holder.appImg);
    }

    @Override
    public int getItemCount() {
        return appObjectArrayList.size();
    }
}
