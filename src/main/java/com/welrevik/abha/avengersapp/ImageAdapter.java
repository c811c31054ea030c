/*
 * Supplies image views for a grid whose contents depend on the "princess" string saved in the
 * "myPref" preferences. The constructor reads that string once, so a later change takes effect
 * only in a new adapter. getCount and getView pick the same array by comparing the string against
 * a fixed set of names. An unmatched or missing value gives a count of zero, so no views are
 * requested.
 */
package com.welrevik.abha.avengersapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String princess;
    private Context mContext;


    public ImageAdapter(Context c) {
        this.mContext = c;
        sharedPreferences = mContext.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
        // A missing key, or any value outside the eleven names checked below, makes getCount
        // return zero.
        princess = sharedPreferences.getString("princess","");
    }
    /**
     * Each array holds the ids passed to setImageResource, in display order, and the lengths
     * differ: mAriel has eight entries, while mRapu has one.
     */
    public Integer[] mAriel = {
            R.mipmap.batman_one, R.mipmap.batman_two,R.mipmap.batman_three,
            R.mipmap.batman_four, R.mipmap.batman_five,R.mipmap.batman_six,R.mipmap.batman_seven,
            R.mipmap.batman
    };
    public Integer[] mBelle = {
            R.mipmap.spider_man_one, R.mipmap.spider_man_two,R.mipmap.spider_man_three,
            R.mipmap.spider_man_four, R.mipmap.spider_man_five,R.mipmap.spider_man_six,R.mipmap.spider_man
    };
    public Integer[] mMerida = {
            R.mipmap.natasha2, R.mipmap.natasha3,R.mipmap.natasha4,
            R.mipmap.natasha5, R.mipmap.natasha6,R.mipmap.natasha,
    };
    public Integer[] mRapu = {R.mipmap.blackpanther };
    public Integer[] mAurora = {
            R.mipmap.ironman1, R.mipmap.ironman2,R.mipmap.ironman3,
            R.mipmap.ironman4, R.mipmap.ironman5,R.mipmap.ironman
    };
    public Integer[] mCindrella = {
            R.mipmap.barton2, R.mipmap.barton3,R.mipmap.barton4,R.mipmap.barton1,
    };
    public Integer[] mJasmin = {
            R.mipmap.hulk1, R.mipmap.hulk2,R.mipmap.hulk3,
            R.mipmap.hulk4, R.mipmap.hulk5,R.mipmap.hulk6,R.mipmap.hulk7,R.mipmap.hulk
    };
    public Integer[] mPoca = {
            R.mipmap.vision, R.mipmap.vision1,R.mipmap.vision2,R.mipmap.vision3
    };
    public Integer[] mMoana = {
            R.mipmap.superman1, R.mipmap.superman2,R.mipmap.superman3,
            R.mipmap.superman4, R.mipmap.superman,
    };
    public Integer[] mElsa = {
            R.mipmap.captain_america1, R.mipmap.captain_america2,R.mipmap.captain_america3,
            R.mipmap.captain_america4, R.mipmap.captain_america
    };
    public Integer[] mMulan = {
            R.mipmap.thor2, R.mipmap.thor
    };
    /**
     * Each name selects exactly one array. For example, "Mulan" gives 2, so getView is asked only
     * for positions 0 and 1.
     */
    @Override
    public int getCount() {
        int size = 0;
        if(princess.equals("Ariel")) {
            size = mAriel.length;
        } else if (princess.equals("Aurora")) {
            size = mAurora.length;
        } else if (princess.equals("Belle")) {
            size = mBelle.length;
        } else if (princess.equals("Cindrella")) {
            size = mCindrella.length;
        } else if (princess.equals("Elsa")) {
            size = mElsa.length;
        } else if (princess.equals("Jasmin")) {
            size = mJasmin.length;
        } else if (princess.equals("Merida")) {
            size = mMerida.length;
        } else if (princess.equals("Moana")) {
            size = mMoana.length;
        } else if (princess.equals("Mulan")) {
            size = mMulan.length;
        } else if (princess.equals("Poca")) {
            size = mPoca.length;
        } else if (princess.equals("Rapu")) {
            size = mRapu.length;
        }
        return size;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new view gets fixed 100 by 100 pixel layout params; a recycled view is reused as it
        // is, so convertView must be an ImageView this adapter created.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(100, 100));

        } else {
            imageView = (ImageView) convertView;
        }

        // The names are distinct, so at most one of these independent checks sets the image.
        // Position indexes the same array that getCount measured, which keeps it in range.
        if(princess.equals("Ariel")) {
            imageView.setImageResource(mAriel[position]);
        }
        if(princess.equals("Aurora")) {
            imageView.setImageResource(mAurora[position]);
        }
        if(princess.equals("Belle")) {
            imageView.setImageResource(mBelle[position]);
        }
        if(princess.equals("Cindrella")) {
            imageView.setImageResource(mCindrella[position]);
        }
        if(princess.equals("Elsa")) {
            imageView.setImageResource(mElsa[position]);
        }
        if(princess.equals("Jasmin")) {
            imageView.setImageResource(mJasmin[position]);
        }
        if(princess.equals("Merida")) {
            imageView.setImageResource(mMerida[position]);
        }
        if(princess.equals("Moana")) {
            imageView.setImageResource(mMoana[position]);
        }
        if(princess.equals("Mulan")) {
            imageView.setImageResource(mMulan[position]);
        }
        if(princess.equals("Poca")) {
            imageView.setImageResource(mPoca[position]);
        }
        if(princess.equals("Rapu")) {
            imageView.setImageResource(mRapu[position]);
        }
        return imageView;
    }
}
