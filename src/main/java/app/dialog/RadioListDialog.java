/*
 * Dialog fragment that shows the entries of one dictionary category as a single-choice list, saves
 * the pick to the user's profile and then reports it. newInstance stores a dialog type and the
 * current name, and onCreate reads them back. onCreateDialog builds the adapter and maps the
 * dialog type to a dictionary type for loadDicsByType. populateDics turns the sorted entries into
 * RadioItem rows and marks the row whose name matches. A tap calls submitSelection, and if the
 * update succeeds, confirmSelection tells the host's listener and dismisses.
 */
package app.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

import model.RadioItem;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RadioListDialog extends DialogFragment {
    public TextView cancelView;
    public RecyclerView listView;
    public BaseQuickAdapter<RadioItem, BaseViewHolder> adapter;

    /**
     * Taken from the host context in onAttach. Only that context can receive the selection.
     */
    public OnSelectListener listener;


    /**
     * Read from the arguments, mapped in onCreateDialog to a dictionary type, and passed back
     * unchanged to onSelected.
     */
    public int type;
    /**
     * Compared with every entry name in populateDics. It is dereferenced there, so it must not be
     * null when the data arrives.
     */
    public String name;

    /**
     * The dictionary set is filtered and sorted by type here. Each entry becomes one RadioItem
     * with its id, name, sort and type copied over.
     */
    private void populateDics(int typeAttribute, DicsBean dicsBean) throws Exception {
        List<DicsBean.DicBean> dicsBeans = dicsBean.getSortedDicsByType(typeAttribute);

        int position = 0;
        List<RadioItem> radioItems = new ArrayList<>();
        for (DicsBean.DicBean bean0 : dicsBeans) {
            RadioItem bean = new RadioItem();
            bean.setId(bean0.getId());
            bean.setName(bean0.getName());
            bean.setSort(bean0.getSort());
            bean.setType(bean0.getType());
            // If several entries share the name, each one is marked selected, and position records
            // the last of them.
            if (name.equals(bean0.getName())) {
                bean.setSelected(true);
                position = dicsBeans.indexOf(bean0);
            } else {
                bean.setSelected(false);
            }
            radioItems.add(bean);
        }

        // More than six rows cap the list height and scroll to the selected row. With no match,
        // position stays 0 and the list starts at the top.
        if (radioItems.size() > 6) {
            setListHeight(DensityUtils.dp2px(350));
            listView.scrollToPosition(position);
        }

        // Replaces any rows the adapter held before.
        adapter.setNewData(radioItems);
    }

    /**
     * The update result is not used. Only this dialog's type and the picked name reach the
     * listener, and then the dialog closes.
     */
    private void confirmSelection(String name2, Boolean task2) throws Exception {
        listener.onSelected(type, name2);
        dismiss();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's id is what gets saved, and its name is what is later reported.
        RadioItem bean = (RadioItem) this.adapter.getItem(position);
        submitSelection(bean.getId(), bean.getName());
    }

    private void onCancelClick(View view) {
        dismiss();
    }


    public interface OnSelectListener {
        void onSelected(int type, String name);
    }


    public static RadioListDialog newInstance(int type, String name) {
        RadioListDialog dialog = new RadioListDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("name", name);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnSelectListener makes attach fail with a rethrown
            // ClassCastException.
            this.listener = (OnSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement PhoneAndWeixinDialogListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        this.type = args.getInt("type");
        this.name = args.getString("name");
    }


    /**
     * The result is delivered on the main thread, where populateDics touches views, and the
     * subscription is disposed with this fragment's lifecycle.
     */
    public final void loadDicsByType(int type) {
        UserListBuilder.initInstance().getDicsConfigOrFetch()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(dicsBean -> {
                    populateDics(type, dicsBean);
                }, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }


    /**
     * The id is sent as a one-element list, with null for the first argument. confirmSelection
     * runs on the main thread only if the update succeeds. Errors go to the shared ErrorConsumer,
     * and the dialog stays open.
     */
    public final void submitSelection(long id, String name) {

        UserRepository.getInstance().
                updateHometownAndAttributes(null, Collections.singletonList(id))
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(task -> {
                    confirmSelection(name, task);
                }, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.app_dialog_common_radio_list, null);

        cancelView = view.findViewById(R.id.tv_cancel);
        listView = view.findViewById(R.id.rv_list);

        // Each row shows the entry name and mirrors isSelected through the view's selected state,
        // which the item layout can style.
        adapter = new BaseQuickAdapter<RadioItem, BaseViewHolder>(R.layout.app_item_common_radio_list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, RadioItem item) {
                helper.setText(R.id.btn_context, item.getName());
                helper.getView(R.id.btn_context).setSelected(item.isSelected());
            }
        };
        adapter.setOnItemClickListener(this::onItemClick);

        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);

        cancelView.setOnClickListener(this::onCancelClick);

        // Each dialog type loads its own dictionary type
        switch (type) {
            // The dictionary types do not follow the dialog types in order: for example, type 6
            // loads 15 and type 14 loads 3. Any type outside 0 to 14 loads nothing, so the list
            // stays empty.
            case 0:
                loadDicsByType(1);
                break;
            case 1:
                loadDicsByType(2);
                break;
            case 2:
                loadDicsByType(4);
                break;
            case 3:
                loadDicsByType(5);
                break;
            case 4:
                loadDicsByType(6);
                break;
            case 5:
                loadDicsByType(7);
                break;
            case 6:
                loadDicsByType(15);
                break;
            case 7:
                loadDicsByType(8);
                break;
            case 8:
                loadDicsByType(9);
                break;
            case 9:
                loadDicsByType(10);
                break;
            case 10:
                loadDicsByType(11);
                break;
            case 11:
                loadDicsByType(12);
                break;
            case 12:
                loadDicsByType(13);
                break;
            case 13:
                loadDicsByType(14);
                break;
            case 14:
                loadDicsByType(3);
                break;
            default:
                break;
        }

        return new AlertDialog.Builder(requireActivity())
                .setView(view)
                .create();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after the dialog exists. requireNonNull fails fast if there is no
        // dialog.
        final Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        if (lp != null) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width at the bottom of the screen, with a 0.8 dim.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Takes an outer height and removes 64dp for the list itself. For example, the 350dp that
     * populateDics passes leaves 286dp of list.
     */
    public final void setListHeight(int height) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height - DensityUtils.dp2px(64);
        listView.setLayoutParams(params);
    }
}
