/*
 * Hosts five tabbed pages in a ViewPager whose pages are child fragments: four MapsFragment
 * instances built with different int arguments and one GiftFragment. newInstance stores the tab to
 * open in the arguments bundle, onCreateView builds the pager, links the TabLayout to it and
 * selects that tab, and the inner TabsAdapter supplies each page and its title by position.
 */
package app.mods.horror.addons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.mods.horror.addons.R;
import app.mods.horror.addons.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;

public class VolumeFragment extends Fragment {

    private TabLayout mTabLayout;
    private ViewPager mPager;
    private MainActivity main;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        main = (MainActivity) context;
    }

    /**
     * Worked example: newInstance(4) stores "tab" = 4, so onCreateView selects the fifth tab, the
     * GiftFragment page.
     */
    public static VolumeFragment newInstance(int tab) {
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        VolumeFragment fragment = new VolumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.tab_volume, container, false);

        mPager = root.findViewById(R.id.pager);
        mTabLayout = root.findViewById(R.id.tab_layout);
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle
        // instead of the activity's.
        mPager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        // Creates one tab per pager page from getPageTitle, so the adapter has to be set first for
        // getTabAt below to find tabs.
        mTabLayout.setupWithViewPager(mPager);

        int lastTab = 0;

        if (getArguments() != null) lastTab = getArguments().getInt("tab", 0);

        // getTabAt returns null for an index outside 0 to 4, so an unknown stored tab leaves the
        // pager on its first page.
        TabLayout.Tab tab = mTabLayout.getTabAt(lastTab);

        if (tab != null) {
            tab.select();
        }

        setHasOptionsMenu(true);

        return root;
    }

    class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // MapsFragment arguments do not follow position order: position 1 passes 3 and
            // position 3 passes 1, while the titles below follow position.
            switch (position) {
                case 0: return MapsFragment.newInstance(0);
                case 1: return MapsFragment.newInstance(3);
                case 2: return MapsFragment.newInstance(2);
                case 3: return MapsFragment.newInstance(1);
                case 4: return new GiftFragment();

            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return getString(R.string.maps_tab);
                case 1: return getString(R.string.mods_tab);
                case 2: return getString(R.string.favorite);
                case 3: return getString(R.string.saved);
                case 4: return getString(R.string.money);
            }
            return "";
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle; the pager only asks for
            // positions below this count.
            return 5;
        }
    }
}
