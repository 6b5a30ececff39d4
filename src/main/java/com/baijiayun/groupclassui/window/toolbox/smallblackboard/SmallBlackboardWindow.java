/*
 * Runs the small blackboard in two stages inside one container: student selection, then the paged
 * whiteboards that start builds in its place. Strokes live in the layers map, keyed by layer id,
 * rather than in the views. When the pager makes a whiteboard again, the old strokes come back.
 * The delete button follows the whiteboard callbacks: a selected shape shows it, while a tap or
 * the tapped whiteboard's destruction hides it.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.ppt.smallblackboard.IWhiteboardViewCallback;
import com.baijiayun.livecore.ppt.smallblackboard.SmallBlackboardView;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher's small blackboard: the students are picked first (SbbStudentSelectView), then
 * each picked student's layer (named by the student's number) is a page of whiteboards
 * (SmallBlackboardView), turned with the previous and next buttons. A layer's strokes stay with
 * it while the window is open; a tapped stroke can be deleted.
 */
public class SmallBlackboardWindow extends InteractiveBaseWindow implements IWhiteboardViewCallback {
    /**
     * Students with the same number share one stroke list, since the number is the layer id.
     */
    private final Map<String, List<List<PointF>>> layers = new HashMap<>();
    private final List<IUserModel> students = new ArrayList<>();
    private final SbbStudentSelectView studentSelectView;
    private SmallBlackboardView smallBlackboardView;
    private WhiteboardView tappedWhiteboard;

    public SmallBlackboardWindow(Context context) {
        super(context);
        studentSelectView = new SbbStudentSelectView(iRouter, (FrameLayout) $.id(R.id.sbb_window_container).view());
        // Start is enabled only while at least one student is selected.
        studentSelectView.setSelectListener(userModels -> $.id(R.id.sbb_window_start).enable(!userModels.isEmpty()));
        studentSelectView.createView();
        $.id(R.id.sbb_window_start).enable(false).clicked(v -> start());
        $.id(R.id.sbb_window_pre).clicked(v -> smallBlackboardView.prePage());
        $.id(R.id.sbb_window_next).clicked(v -> smallBlackboardView.nextPage());
        $.id(R.id.sbb_window_delete).clicked(v -> {
            tappedWhiteboard.removeSelectedShape();
            $.id(R.id.sbb_window_delete).gone();
        });
        $.id(R.id.sbb_window_close).clicked(v -> ((GroupClassActivity) context).removeWindow(this));
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjy_group_window_small_blackboard, null);
    }

    private void start() {
        // The start button is disabled while nothing is selected, and this check also keeps
        // layerIds.get(0) below from failing on an empty list.
        if (studentSelectView.getSelectUsers().isEmpty()) {
            return;
        }
        // The students are kept in the same order as layerIds, so a page's position indexes both
        // lists.
        students.addAll(studentSelectView.getSelectUsers());
        List<String> layerIds = new ArrayList<>();
        for (IUserModel student : students) {
            layerIds.add(student.getNumber());
        }
        studentSelectView.destroy();
        smallBlackboardView = new SmallBlackboardView(context, this);
        smallBlackboardView.initViewpager(Color.WHITE);
        smallBlackboardView.setOnShapeSelectedListener(shape -> $.id(R.id.sbb_window_delete).visible());
        smallBlackboardView.initData(layerIds);
        ((FrameLayout) $.id(R.id.sbb_window_container).view()).addView(smallBlackboardView.getView());
        // Hiding start means the selection is copied only once.
        $.id(R.id.sbb_window_start).gone();
        $.id(R.id.sbb_window_pre).visible();
        $.id(R.id.sbb_window_page).visible();
        $.id(R.id.sbb_window_next).visible();
        // Called by hand to label the first page; for example, with three students it shows "1/3"
        // and the first student's name.
        onPageChange(0, layerIds.get(0));
    }

    @Override
    public void instantiateWhiteboardView(WhiteboardView whiteboardView, String layerId, int width, int height) {
        // Hands the whiteboard the layer's existing list, or a new empty one, so strokes drawn
        // earlier reappear.
        whiteboardView.setLayer(layerId, layers.computeIfAbsent(layerId, id -> new ArrayList<>()));
    }

    @Override
    public void destroyWhiteboardView(WhiteboardView whiteboardView) {
        // Forgets the destroyed whiteboard so delete is not left pointing at a view the pager has
        // dropped.
        if (whiteboardView == tappedWhiteboard) {
            tappedWhiteboard = null;
            $.id(R.id.sbb_window_delete).gone();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        tappedWhiteboard = (WhiteboardView) view;
        $.id(R.id.sbb_window_delete).gone();
    }

    @Override
    public void onPageChange(int position, String layerId) {
        $.id(R.id.sbb_window_page).text((position + 1) + "/" + students.size() + " " + students.get(position).getName());
    }

    @Override
    public void onDestroy() {
        studentSelectView.destroy();
        super.onDestroy();
    }
}
