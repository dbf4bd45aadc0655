/*
 * Lets the user create a new project and stores it in the default Realm. onCreate finds the views
 * first, then reads the theme number from the settings row with ID 0 and colors the screen from
 * the system night mode and that theme. It then wires the title length counter, the save FAB and
 * the Back handling. A save trims the title, refuses blank input, writes a ProjectModel with the
 * next free ID and position, and returns to ProjectActivity. The Realm opened in onCreate is held
 * in a field for the save and is closed in onDestroy.
 */
package app.ralridor.G.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.G.Model.ProjectModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

// 프로젝트 추가 액티비티

public class AddProjectActivity extends AppCompatActivity {

    // Realm
    private Realm realm;

    // 데이터를 담는 모델
    private NewDataModel newDataModel;

    // 전달 변수 초기화
    private int selectedTheme;

    // 아이템 초기화
    private String projectTitle;

    // 뷰 초기화
    private LinearLayout ll_addProjectActivity;
    private ImageButton ib_addProjectBackButton;
    private TextView tv_addProjectActivity;
    private EditText et_addProjectTitle;
    private TextView tv_addProjectTitleCount;
    private FloatingActionButton fab_addProjectList;

    // Back 버튼 처리
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Registered in onCreate as enabled, so the system Back gesture never does its default
        // finish here; it always goes through backButtonMethod and opens ProjectActivity instead.
        @Override
        public void handleOnBackPressed() {
            // 기기의 Back 버튼을 눌러도 프로젝트 화면으로 돌아간다
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before mFindView runs, because every later step uses the
        // view fields that mFindView fills from this layout.
        setContentView(R.layout.g_activity_add_project);


        //--------------------------------------------------------------------------------------------------//
        // 0. View 선언
        //--------------------------------------------------------------------------------------------------//
        mFindView();

        //--------------------------------------------------------------------------------------------------//
        // 1. Realm
        //--------------------------------------------------------------------------------------------------//
        // realm 초기화
        realm = Realm.getDefaultInstance();

        // realm의 데이터 중 ID가 번호에 해당되는 친구를 검색한다
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        // 테마 번호를 설정
        if(newDataModel != null){
            // When no settings row with ID 0 exists, selectedTheme keeps its field default of 0,
            // so the default theme colors are applied in light mode.
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        //--------------------------------------------------------------------------------------------------//
        // 2. 테마에 따라서 View를 변경한다
        //--------------------------------------------------------------------------------------------------//
        // 기기 고유의 night mode 설정을 받아오는 configuration
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // 다크모드
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            // System dark mode overrides the stored theme, because selectedTheme is not read in
            // this branch. Setting only LAYOUT_STABLE replaces any earlier flags, which clears the
            // light status bar flag so the icons stay light on the dark bar. If uiMode reports
            // neither YES nor NO, neither branch runs and the layout's own colors stay.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));

            ll_addProjectActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_addProjectBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_addProjectBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_addProjectActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_addProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_addProjectTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_addProjectList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        // 화이트모드
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            // 기본 테마
            if(selectedTheme == 0){
                // LIGHT_STATUS_BAR asks for dark status bar icons against the light bar color set
                // next. In light mode a theme number outside 0 to 2 matches no block, and the
                // layout colors stay unchanged.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));

                ll_addProjectActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_addProjectBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_addProjectBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addProjectActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_addProjectTitle.setTextColor(getColor(R.color.black));
                fab_addProjectList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            // Cerulean
            if(selectedTheme == 1){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));

                ll_addProjectActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_addProjectBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_addProjectBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addProjectActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_addProjectTitle.setTextColor(getColor(R.color.black));
                fab_addProjectList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            // Night
            if(selectedTheme == 2){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                // Only the Night theme sets the navigation bar color. The system dark mode branch
                // above leaves the navigation bar as it is.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_addProjectActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_addProjectBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addProjectBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_addProjectActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_addProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_addProjectTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_addProjectList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }


        //--------------------------------------------------------------------------------------------------//
        // 뒤로가기 버튼
        //--------------------------------------------------------------------------------------------------//
        // 뒤로가기 버튼을 클릭하면 기존 화면으로 돌아간다
        ib_addProjectBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same exit path as the system Back callback and a successful save, so
                // every way out lands on ProjectActivity.
                backButtonMethod();
            }
        });



        //--------------------------------------------------------------------------------------------------//
        // 제목 글자 카운트
        //--------------------------------------------------------------------------------------------------//
        // edittext를 Watch해서 텍스트의 길이를 측정한다
        String countString = et_addProjectTitle.getText().length() + "/120";
        // The counter is set once here because the watcher registered next fires only on later
        // edits, so an empty field shows 0/120. It counts raw characters, spaces included, while
        // the saved title is trimmed.
        tv_addProjectTitleCount.setText(countString);
        et_addProjectTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 제목글자 카운트
                String countString = s.toString().length() + "/120";
                // The count is recomputed after every change. For example, typing "Plan " gives
                // 5/120, though the saved title would be "Plan".
                tv_addProjectTitleCount.setText(countString);
            }
        });



        //--------------------------------------------------------------------------------------------------//
        // 완료 FAB를 누른 경우
        //--------------------------------------------------------------------------------------------------//
        fab_addProjectList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 앞뒤 여백을 제거한다
                projectTitle = et_addProjectTitle.getText().toString().trim();

                // 제목 데이터가 공백일 경우 에러메세지 출력
                if (TextUtils.isEmpty(projectTitle)) {
                    // A blank or whitespace-only title, such as "   " trimmed to "", shows an
                    // inline error on the field. The activity stays open and nothing is written.
                    String msg = getString(R.string.empty_field);
                    et_addProjectTitle.setError(msg);
                }
                else {

                    // 데이터를 RealmDB의 ProjectModel에 저장
                    addProjectToDB(projectTitle);

                    // 추가가 완료되었습니다 Toast
                    String msg = getString(R.string.project_added);
                    // executeTransaction runs synchronously, so this toast appears only after the
                    // new row has been committed.
                    Toast.makeText(AddProjectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // 프로젝트 화면으로 넘어간다
                    backButtonMethod();
                }
            }
        });



        //--------------------------------------------------------------------------------------------------//
        // 3. Back button
        //--------------------------------------------------------------------------------------------------//
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }


    // ----- 프로젝트 추가 메소드 ----- //
    private void addProjectToDB(String s) {

        // ID
        int ID;
        // max() returns null when the table has no rows, so the first project gets ID 0. Otherwise
        // the new ID is one past the current maximum; existing IDs 0, 1 and 4 give 5, and gaps are
        // not reused.
        Number currentIDNum = realm.where(ProjectModel.class).max("_project_ID");
        if (currentIDNum == null) {
            ID = 0;
        } else {
            ID = currentIDNum.intValue() + 1;
        }

        // 위치
        int priority;
        // Position follows the same rule, which places the new project after the highest existing
        // position. Positions 0 to 2 give 3, and an empty table gives 0.
        Number currentPriorityNum = realm.where(ProjectModel.class).max("_project_position");
        if (currentPriorityNum == null) {
            priority = 0;
        } else {
            priority = currentPriorityNum.intValue() + 1;
        }

        // 모델 선언
        ProjectModel projectModel = new ProjectModel(ID, s, true, priority);

        // Both max queries run before this write transaction, and the unmanaged model is built
        // from their results outside it. Inside, copyToRealm stores that object as a new row.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(projectModel);
            }
        });
    }



    // ----- 완료버튼의 행동을 결정하는 메소드 -----
    // 프로젝트 화면으로 넘어간다
    private void backButtonMethod() {
        Intent intent = new Intent(AddProjectActivity.this, ProjectActivity.class);
        // With CLEAR_TOP, if a ProjectActivity is already in the task, the activities above it are
        // removed and it comes to the front instead of a second copy being stacked. finish() then
        // closes this screen so it does not stay in the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the Realm instance opened in onCreate. The null check covers a destroy that
        // happens before getDefaultInstance assigned the field.
        if (realm != null){
            realm.close();
        }
    }


    /**
     * Called before any theme or listener code, all of which uses these fields. Requesting focus
     * and moving the cursor past any text the layout provides leaves the title field ready for
     * typing.
     */
    private void mFindView(){
        ll_addProjectActivity = findViewById(R.id.ll_addProjectActivity);
        ib_addProjectBackButton = findViewById(R.id.ib_addProjectBackButton);
        tv_addProjectActivity = findViewById(R.id.tv_addProjectActivity);
        et_addProjectTitle = findViewById(R.id.et_addProjectTitle);
        et_addProjectTitle.setCursorVisible(true);
        et_addProjectTitle.requestFocus();
        et_addProjectTitle.setSelection(et_addProjectTitle.getText().length());
        tv_addProjectTitleCount = findViewById(R.id.tv_addProjectTitleCount);
        fab_addProjectList = findViewById(R.id.fab_addProjectList);
    }

}
