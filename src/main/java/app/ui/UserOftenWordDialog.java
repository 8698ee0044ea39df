/*
 * Bottom dialog that lists quick words for the host activity to use. Each onStart sizes the window
 * and reloads the list with requestWords, which fills the adapter on the main thread. Tapping a
 * row's content sends its title to the host through WordSelectListener and closes the dialog. The
 * delete action can remove a row from the adapter. The add button, through WordAddClickListener,
 * opens a separate screen for entering a custom word.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.beans.SwitchList;
import locator.ServiceLocator;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserListBuilder;
import com.uber.autodispose.AutoDispose;
import errors.ErrorConsumer;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

import schedulers.SchedulerProvider;

public class UserOftenWordDialog extends DialogFragment {
    public TextView addWordView;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<SwitchList.Switch, BaseViewHolder> wordAdapter;
    public WordSelectListener wordSelectListener;

    @Override
    public void onAttach(Context context) {
        // The host context must implement WordSelectListener. Otherwise the cast fails and is
        // rethrown with a message, so attaching to any other host fails straight away.
        super.onAttach(context);

        try {
            wordSelectListener = (WordSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement UserOftenWordDialogListener");
        }
    }

    public static UserOftenWordDialog newInstance() {
        return new UserOftenWordDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_dialog_user_often_word, container);
    }

    /**
     * This runs on every start, so the list also reloads when the fragment starts again after the
     * custom-word screen. The window spans the full width at the bottom with 80% dim.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.8f;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        requestWords();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        addWordView = view.findViewById(R.id.tv_add_word);
        recyclerView = view.findViewById(R.id.rv_word);
        (wordAdapter = new BaseQuickAdapter<SwitchList.Switch, BaseViewHolder>(R.layout.app_item_user_often_word) {
            @Override
            public void convert(BaseViewHolder holder, SwitchList.Switch item) {
                EasySwipeMenuLayout es = holder.getView(R.id.es);
                es.setCanLeftSwipe(item.getEnabled());

                holder.setText(R.id.tv_word, item.getTitle());
            }
        }).addChildClickViewIds(R.id.cl_content, R.id.tv_delete);
        wordAdapter.setOnItemChildClickListener(this::onItemChildClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(wordAdapter);

        addWordView.setOnClickListener(new WordAddClickListener(this));
    }

    /**
     * Fetches the list with the argument 15. observeOn moves onWordsLoaded to the main thread,
     * where the adapter can be changed, and AutoDispose cancels the request at ON_DESTROY.
     */
    public final void requestWords() {
        UserListBuilder.initInstance()
                .fetchSwitchList(15)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onWordsLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * A content tap hands the word to the host and closes the dialog. A delete tap removes the row
     * only when isTagEnabled returns true for its title, and the removal changes only the
     * adapter's list.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SwitchList.Switch sw = wordAdapter.getItem(position);
        
        if (id == R.id.cl_content) {
            wordSelectListener.onWordSelected(sw.getTitle());
            dismiss();
        } else if (id == R.id.tv_delete) {
            boolean isCustomWord = UserListBuilder.initInstance().isTagEnabled(sw.getTitle());
            if (isCustomWord) {
                wordAdapter.remove(position);
            }
        }
    }

    /**
     * setNewData replaces the whole list, so each reload brings back the server's entries and
     * drops any local removals.
     */
    private void onWordsLoaded(SwitchList data) throws Exception {
        wordAdapter.setNewData(data.getEntries());
    }

    /**
     * Opens the shared modify screen with the value 9 and the custom quick word title; the view
     * argument is not used.
     */
    void openCustomWordInput(View v) {
        ActivityNavigator.getInstance().openCommonModify(requireActivity(), 9, null, getString(R.string.app_chat_custom_quick_word), null);
    }

    /**
     * The host activity implements this, and onAttach enforces that with a cast.
     */
    public interface WordSelectListener {
        void onWordSelected(String word);
    }
}
