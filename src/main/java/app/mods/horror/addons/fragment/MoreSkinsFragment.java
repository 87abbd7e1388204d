/*
 * Shows the activity's "more skins" list in a vertical RecyclerView, reusing the same list layout
 * as the mods screen, and opens a tapped item's app URL with ACTION_VIEW. onAttach stores the
 * MainActivity, onCreateView passes its skins list to the adapter and registers this fragment for
 * row clicks, and onItemClick looks the clicked position up in that list again.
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
import app.mods.horror.addons.adapter.ExampleMoreSkinsAdapter;
import app.mods.horror.addons.model.ExampleMoreSkinsItem;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class MoreSkinsFragment extends Fragment implements ExampleMoreSkinsAdapter.OnItemClickListener{

    public static final String EXTRA_URL = "imageUrl";
    public static final String EXTRA_CREATOR = "creatorName";
    public static final String EXTRA_LIKES = "likeCount";

    private Context mContext;
    private MainActivity main;

    private RecyclerView mRecyclerView;

    private ExampleMoreSkinsAdapter mExampleAdapter;

    private RequestQueue mRequestQueue;

    private ArrayList<ExampleMoreSkinsItem> mExampleList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        // Hosting this fragment in any activity other than MainActivity fails with
        // ClassCastException at this cast.
        main = (MainActivity) mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps_mods_list, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mExampleAdapter = new ExampleMoreSkinsAdapter(getContext(), main.getMoreSkinsList());
        mRecyclerView.setAdapter(mExampleAdapter);
        mExampleAdapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(int position) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The clicked position indexes the list returned now, so it must hold the same items
            // in the same order the adapter was built with.
            mExampleList = main.getMoreSkinsList();
            browserIntent.setData(Uri.parse(mExampleList.get(position).getAppUrl()));
            // An unhandled URI scheme makes startActivity throw ActivityNotFoundException.
            startActivity(browserIntent);
    }
}
