/*
 * Lists map entries supplied by the host MainActivity in a RecyclerView, choosing the source list
 * and filter from the "tab" argument. The list is rebuilt on every onResume: tab 0 shows every
 * entry of getMapDetails, tab 3 every entry of getMapDetails2, while tabs 1 and 2 filter
 * getMapDetails3 to saved maps whose files exist on disk, or to favorites. The options-menu search
 * narrows the adapter by title, and a click looks the entry up by id and opens DetailActivity with
 * it.
 */
package app.mods.horror.addons.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.ConstTab;
import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.DetailActivity;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.adapter.MapsAdapter;
import app.mods.horror.addons.model.MapDetails;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MapsFragment extends Fragment implements MapsAdapter.OnMapsItemClickListener, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private MapsAdapter mExampleAdapter;
    /**
     * mapDetails is the unfiltered source for the current tab and is what search and lookup scan;
     * mapDetailsFiltered is what the adapter shows after onResume.
     */
    private ArrayList<MapDetails> mapDetails, mapDetailsFiltered;
    private MainActivity main;
    private AdView mAdView;
    /**
     * Set from the fragment arguments: 0 all, 1 saved, 2 favorites, 3 the second source list.
     */
    private int tab;

    /**
     * onCreateView reads the "tab" argument unconditionally, so instances must come from this
     * factory or getArguments returns null.
     */
    public static MapsFragment newInstance(int index) {
        final Bundle args = new Bundle();
        MapsFragment fragment = new MapsFragment();
        args.putInt("tab", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Throws ClassCastException if the host activity is not MainActivity.
        main = (MainActivity) mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {

        View view =  inflater.inflate(R.layout.activity_maps_mods_list, container, false);
        tab = getArguments().getInt("tab");

        mRecyclerView = view.findViewById(R.id.recycler_view);

        mAdView = view.findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        ConstTab.MONEY_TAB = false;
        // Without this call, onCreateOptionsMenu is never invoked and the search item does not
        // appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);
        MenuItem search = menu.findItem(R.id.search);
        ((SearchView) search.getActionView()).setOnQueryTextListener(this);
        search.setOnActionExpandListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConstTab.MONEY_TAB = false;
        // The layout manager, adapter and filtered list are recreated on each resume, so changes
        // to saved or favorite flags made elsewhere show on return.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mapDetailsFiltered = new ArrayList<>();

        // Tabs 1, 2 and any other value share getMapDetails3; only 0 and 3 have their own sources.
        if(tab == 3) {
            mapDetails = main.getMapDetails2();
        } else if(tab ==0 ){
            mapDetails = main.getMapDetails();
        } else {
            mapDetails = main.getMapDetails3();
        }


        for (int i = 0; i < mapDetails.size(); i++) {
            if (tab == 0) {
                mapDetailsFiltered.add(mapDetails.get(i));
            } else if (tab == 1) {
                SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(mContext);
                if(sh.getInt(mapDetails.get(i).getId() + "_saved", 0) == 1){
                    // A map counts as saved only if its flag is 1 and at least one of its pack
                    // files exists under external storage, in the package-named "maps" folder.
                    if(ifAnyFileExists(Environment.getExternalStorageDirectory().toString() + "/" + mContext.getPackageName() + "/maps", mapDetails.get(i))){
                        mapDetailsFiltered.add(mapDetails.get(i));
                    } else {
                        // A saved flag with no file on disk is reset to 0, so the entry leaves
                        // this tab and is not checked again.
                        sh.edit().putInt(mapDetails.get(i).getId() + "_saved", 0).apply();
                    }
                }
            } else if(tab == 2){
                SharedPreferences sh = mContext.getSharedPreferences("fav", Context.MODE_PRIVATE);
                if(sh.getInt(mapDetails.get(i).getId() + "_fav", 0) == 1){
                    mapDetailsFiltered.add(mapDetails.get(i));
                }
            } else if(tab == 3){
                mapDetailsFiltered.add(mapDetails.get(i));
            }
        }

        mExampleAdapter = new MapsAdapter(getContext(), mapDetailsFiltered);
        mRecyclerView.setAdapter(mExampleAdapter);
        mExampleAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMapsItemClick(String clicked) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("id", clicked);

        Bundle args = new Bundle();
        // The lookup scans the full source list; if no id matches, a null parcelable is stored in
        // the bundle.
        args.putParcelable("mapDetails", findMapById(mapDetails, clicked));
        intent.putExtra("mapDetails", args);
        intent.putExtra("links", main.getAppLinks());
        startActivity(intent);
    }

    private MapDetails findMapById(ArrayList<MapDetails> mapDetails, String clicked) {
        for (int i = 0; i < mapDetails.size(); i++) {
            MapDetails item = mapDetails.get(i);
            // Ids are compared ignoring case, and the first match wins if ids repeat.
            if (item.getId().equalsIgnoreCase(clicked)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stops at the first pack name whose file exists; an empty pack-name array yields false.
     */
    public boolean ifAnyFileExists(String root, MapDetails mapItem) {
        for (int i = 0; i < mapItem.getPackName().length; i++) {
            if (new File(root + "/" + mapItem.getPackName()[i]).exists())
                return true;
        }
        return false;
    }


    public void updateList(ArrayList<MapDetails> list) {
        mExampleAdapter.updateList(list);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.e("LOL", s);
        // Both sides are lowercased so matching ignores case; an empty query matches every title.
        s = s.toLowerCase();
        ArrayList<MapDetails> filteredList = new ArrayList<>();
        // Before onResume fills mapDetails, typing does nothing.
        if (mapDetails != null) {
            for (MapDetails item : mapDetails) {
                if (item.getTitle().toLowerCase().contains(s)) {
                    filteredList.add(item);
                }
            }

            updateList(filteredList);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return false;
    }
}
