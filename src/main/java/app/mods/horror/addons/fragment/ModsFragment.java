/*
 * Lists the mods held by the hosting MainActivity in a vertical RecyclerView and opens a tapped
 * item's app URL through ACTION_VIEW. onAttach keeps the activity, onCreateView gives its mods
 * list to the adapter and registers this fragment as the row click listener, and onItemClick reads
 * that list again at the clicked position.
 */
package app.mods.horror.addons.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.adapter.ExampleModsAdapter;
import app.mods.horror.addons.model.ExampleModsItem;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class ModsFragment extends Fragment implements ExampleModsAdapter.OnItemClickListener{

    public static final String EXTRA_URL = "imageUrl";
    public static final String EXTRA_CREATOR = "creatorName";
    public static final String EXTRA_LIKES = "likeCount";

    private Context mContext;
    private MainActivity main;

    private RecyclerView mRecyclerView;

    private ExampleModsAdapter mExampleAdapter;

    private RequestQueue mRequestQueue;

    private ArrayList<ExampleModsItem> mExampleList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        // The cast means this fragment can only be attached to MainActivity; any other host throws
        // ClassCastException here.
        main = (MainActivity) mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps_mods_list, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mExampleAdapter = new ExampleModsAdapter(mContext, main.getModsList());
        mRecyclerView.setAdapter(mExampleAdapter);
        // Rows report taps back to onItemClick with their adapter position.
        mExampleAdapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(int position) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The list is fetched again instead of kept from onCreateView, so the position only
            // matches if getModsList still returns the items in the order the adapter shows them.
            mExampleList = main.getModsList();
            browserIntent.setData(Uri.parse(mExampleList.get(position).getAppUrl()));
            // If no installed app can handle the parsed URI, startActivity throws
            // ActivityNotFoundException.
            startActivity(browserIntent);
    }
}
