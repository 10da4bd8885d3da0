/*
 * Shows a contact tree in an expandable list. onCreateView inflates the layout, pads the top bar
 * for the status bar, finds the search box and list, and keeps the soft keyboard hidden. It then
 * builds a three-level tree of projects, groups and people and gives it to ContactParentAdapter.
 * The search box's watcher only logs the text after each change.
 */
package cn.cyvenia.manageverson.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.cyvenia.manageverson.R;
import cn.cyvenia.manageverson.base.BaseFragment;
import cn.cyvenia.manageverson.bean.ContactProject;
import cn.cyvenia.manageverson.tree.ContactParentAdapter;
import cn.cyvenia.manageverson.utils.ImmersedStatusbarUtils;

import java.util.ArrayList;

public class ContactFragment extends BaseFragment {
    private ExpandableListView lv_contact;
    private EditText mSearchcontact;
    private LinearLayout layou_top_home;
    private static final String TAG = "ContactFragment";
    private ArrayList<ContactProject> ContactProjects = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container,false);
        layou_top_home = (LinearLayout)view.findViewById(R.id.layou_top_home);
        ImmersedStatusbarUtils.initAfterSetContentView(getActivity(), layou_top_home);
        // Must run before setAdapter below, because it assigns lv_contact and attaches the
        // watcher.
        initViews(view);

      // Keeps the keyboard from opening for the search box when the screen appears, even though
      // the layout contains an EditText.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInputFromWindow();

        // Builds 5 × 4 × 3 = 60 people in total; each parent's number text matches its child
        // count, "4" groups per project and "3" people per group.
        for (int i = 0; i <5 ; i++) {
            ContactProject contactproject = new ContactProject();
            contactproject.name="fss"+i;
            contactproject.number="4";
            ArrayList<ContactProject.ContactGroup> ContactGroups = contactproject.ContactGroups;
            for (int j = 0; j <4 ; j++) {
                // ContactGroup and ContactPeople are inner classes, so each needs an enclosing
                // ContactProject instance; a new throwaway one is created for that, not the
                // project being filled.
                ContactProject.ContactGroup contactgroup = new ContactProject().new ContactGroup();
                contactgroup.name="bbb"+j;
                contactgroup.number="3";
                ArrayList<ContactProject.ContactPeople> ContactPeoples = contactgroup.ContactPeoples;
                for (int k = 0; k <3 ; k++) {
                    ContactProject.ContactPeople contactpeople = new ContactProject().new ContactPeople();
                    contactpeople.name="ccc"+k;
                    contactpeople.phone="0100000000"+k;
                    contactpeople.position="理发师"+k;
                    ContactPeoples.add(contactpeople);
                }
                ContactGroups.add(contactgroup);
            }
            ContactProjects.add(contactproject);
        }
        // Receives the activity as its context together with the finished list, so all nesting
        // must be complete by this point.
        ContactParentAdapter contactparentadapter = new ContactParentAdapter(getActivity(), ContactProjects);
        lv_contact.setAdapter(contactparentadapter);
        return view;
    }
    private void initViews(View mView) {
        mSearchcontact = (EditText) mView.findViewById(R.id.searchcontact);
        lv_contact = (ExpandableListView) mView.findViewById(R.id.lv_contact);
        // watcher is a field initializer, so it already exists when initViews runs.
        mSearchcontact.addTextChangedListener(watcher);
    }
    // 搜索框事件监听
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG,"输入完成"+s.toString());

        }

    };
    /**
     * These two overrides give BaseFragment the exit and entry animation resources.
     */
    @Override
    protected int getOutAnimator() {
        return  R.anim.slide_left_out;
    }

    @Override
    protected int getInAnimator() {
        return R.anim.slide_right_in;

    }
}
