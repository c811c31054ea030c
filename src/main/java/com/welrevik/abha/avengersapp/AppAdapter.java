/*
 * Binds a list of AppObject entries to rows of the recycle_row layout. Each row shows the app
 * name, package name and icon name as text, plus an image that Picasso loads from the icon name.
 * The adapter reads the list it is given directly rather than a copy, and forwards taps on a row
 * to the OnItemClickListener passed to its constructor.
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

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.MyViewHolder> {
    private static final String TAG = AppAdapter.class.getSimpleName();
    /**
     * The empty list is replaced by the constructor's argument, so later changes the caller makes
     * to that list appear once the adapter is notified.
     */
    private ArrayList<AppObject> appObjectArrayList = new ArrayList<>();
    Class<MainActivity> activity = MainActivity.class;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AppObject object);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAppName, txtPackageName,txtIconName;
        ImageView appImg;

        public MyViewHolder(View view) {
            super(view);
            txtAppName = view.findViewById(R.id.txtApp);
            txtPackageName = view.findViewById(R.id.txtPackage);
            txtIconName = view.findViewById(R.id.txtIcon);
            appImg = view.findViewById(R.id.appImg);
        }

        /**
         * Called on every bind, so a recycled holder's click listener is replaced by one for its
         * new object.
         */
        public void bind(final AppObject object,final OnItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(object);
                }
            });
        }
    }

    public AppAdapter(ArrayList<AppObject> arrayList, OnItemClickListener listener) {
        this.listener = listener;
        // arrayList must not be null, since size() is called on it here.
        Log.d(TAG, "AppAdapter: "+arrayList.size());
        this.appObjectArrayList = arrayList;
    }

    @Override
    public AppAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_row, parent, false);

        return new AppAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppAdapter.MyViewHolder holder, int position) {
        final AppObject object = appObjectArrayList.get(position);
        holder.bind(object,listener);
        Context context = holder.appImg.getContext();
        Log.d(TAG, "onBindViewHolder: "+object.getApp_name());
        holder.txtIconName.setText(object.getIcon_name());
        holder.txtPackageName.setText(object.getPackage_name());
        holder.txtAppName.setText(object.getApp_name());
        // Picasso loads icon_name asynchronously as an image path or URL; fit() scales it to the
        // view's measured size and waits until the view is laid out.
        Picasso.with(context).load(object.getIcon_name()).fit().into(holder.appImg);
    }

    @Override
    public int getItemCount() {
        return appObjectArrayList.size();
    }
}
