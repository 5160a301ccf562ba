/*
 * Stops a ringing alarm only once an arithmetic answer is typed in. onAlarmIntent builds a
 * question of the form (x × y) + z and wires the keypad. Digit buttons build a number in
 * currentInput, delete drops its last digit, and submit compares the number with expectedAnswer. A
 * correct answer stops the alert through the alarm controller and closes the page; a wrong one
 * clears the input and shows a toast.
 */
package com.caldazo.disney.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.LayoutIds;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.StringIds;
import com.caldazo.disney.helper.TickScheduler;

import java.util.Random;

public class AlarmCalcActivity extends AlarmActivity {

    /**
     * Typed number built digit by digit; 0 stands for an empty entry, so it cannot be told apart
     * from a typed zero.
     */
    private int currentInput = 0;
    private int expectedAnswer = 0;

    private TextView answerView;

    // 0-9的点击事件，以及delete（按钮）
    private View.OnClickListener digitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentId = v.getId();
            // Each digit shifts the number one place left and adds itself: typing 4, 2, 7 gives 0,
            // 4, 42, 427. Delete turns 427 back into 42 by integer division.
            if (currentId == ResourceIds.digit_0)
                currentInput = currentInput * 10;
            else if (currentId == ResourceIds.digit_1)
                currentInput = currentInput * 10 + 1;
            else if (currentId == ResourceIds.digit_2)
                currentInput = currentInput * 10 + 2;
            else if (currentId == ResourceIds.digit_3)
                currentInput = currentInput * 10 + 3;
            else if (currentId == ResourceIds.digit_4)
                currentInput = currentInput * 10 + 4;
            else if (currentId == ResourceIds.digit_5)
                currentInput = currentInput * 10 + 5;
            else if (currentId == ResourceIds.digit_6)
                currentInput = currentInput * 10 + 6;
            else if (currentId == ResourceIds.digit_7)
                currentInput = currentInput * 10 + 7;
            else if (currentId == ResourceIds.digit_8)
                currentInput = currentInput * 10 + 8;
            else if (currentId == ResourceIds.digit_9)
                currentInput = currentInput * 10 + 9;
            else if (currentId == ResourceIds.button_delete)
                currentInput = currentInput / 10;
            updateInputView();
        }
    };

    // 提交点击事件
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (expectedAnswer == currentInput) {
                MainApplication.getInstance().getAlarmController().stopAlert();
                finish();
            } else {
                // A wrong answer clears the entry but keeps the same question.
                currentInput = 0;
                TickScheduler.showToast(getString(StringIds.calc_wrong_answer));
                updateInputView();
            }
        }
    };

    /**
     * 生成题目
     */
    private void generateProblem() {
        // nextInt(n) returns 0 to n-1, so x runs 1 to 9, y 10 to 99 and z 100 to 999. The answer
        // therefore lies between 110 and 1890; for example x=3, y=45, z=200 gives 335.
        Random random = new Random();

        // (x * y) + z
        int x = random.nextInt(9) + 1;
        int y = random.nextInt(90) + 10;
        int z = random.nextInt(900) + 100;

        // 正确答案即为x*y + z，注意运算符顺序，按先乘除后加减
        expectedAnswer = x * y + z;
        ((TextView)findViewById(ResourceIds.calc_question)).setText("(" + String.valueOf(x) + " x "
                + String.valueOf(y) + ") + " + String.valueOf(z) + " =");
    }

    /**
     * 更新答案显示的内容
     */
    private void updateInputView() {
        // Zero shows as an empty field rather than "0", both at the start and after a wrong answer
        // resets the input.
        if (currentInput == 0)
            answerView.setText("");
        else
            answerView.setText(String.valueOf(currentInput));
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.activity_alarm_calc;
    }

    @Override
    protected void onAlarmIntent(Intent intent) {
        // super fills in the alarm details and may finish the page if the alarm is missing. The
        // question and keypad are still set up afterwards.
        super.onAlarmIntent(intent);

        // 重新生成问题
        generateProblem();

        // 初始化答案文本控件
        answerView = (TextView) findViewById(ResourceIds.calc_answer);

        // 给0-9、删除和提交等控件绑定监听器
        findViewById(ResourceIds.digit_0).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_1).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_2).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_3).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_4).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_5).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_6).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_7).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_8).setOnClickListener(digitListener);
        findViewById(ResourceIds.digit_9).setOnClickListener(digitListener);
        // Delete shares digitListener, which tells the buttons apart by view id; submit has its
        // own listener.
        findViewById(ResourceIds.button_delete).setOnClickListener(digitListener);
        findViewById(ResourceIds.button_submit).setOnClickListener(submitListener);
    }
}
