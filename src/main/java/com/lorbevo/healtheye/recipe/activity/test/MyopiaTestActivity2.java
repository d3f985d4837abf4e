/*
 * Runs a visual acuity test on each eye in turn. A settings screen chooses the viewing distance,
 * voice input and sound output, and on API 18 and later, when enabled, a Bluetooth LE distance
 * device; the start button then swaps in the test screen. Each round shows a direction symbol at
 * the size of one entry of distanceLevels. The answer comes as speech text through handleResult or
 * as a fling through onFling, and both set answerDirection and post MSG_CHECK_ANSWER to the
 * handler. checkAnswer moves up a level, repeats it or ends the eye, storing leftEyeVision first
 * and then rightEyeVision, and submitResult turns the two values into a grade for a result screen.
 * Settings persist through AppPreferences between loadSettings and saveSettings, and screen
 * brightness is forced to maximum while the activity is resumed.
 */
package com.lorbevo.healtheye.recipe.activity.test;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ble.model.BleConfig;
import com.lorbevo.healtheye.ble.model.BleInfo;
import com.lorbevo.healtheye.ble.view.DevicesListDialog;
import com.lorbevo.healtheye.common.model.BubbleConfig;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.recipe.activity.ItemBaseActivity;
import com.lorbevo.healtheye.recipe.activity.result.RecipeTestResultActivity;
import com.lorbevo.healtheye.recipe.activity.result.TestResultActivity;
import com.lorbevo.healtheye.recipe.model.MyopiaQuestion;
import com.lorbevo.healtheye.recipe.view.SightView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, touch, gesture and device-list listener, so every view callback of the
 * test arrives in methods of this class.
 */
public class MyopiaTestActivity2 extends ItemBaseActivity implements GestureDetector.OnGestureListener,
                                                                     View.OnClickListener,
                                                                     View.OnTouchListener,
                                                                     AdapterView.OnItemClickListener
{
    /**
     * Top of the 0..255 brightness scale used to convert to and from the window's 0..1 brightness
     * fraction.
     */
    private static final int MAX_BRIGHTNESS = 255;

    /**
     * Message codes posted to handler; the negative codes further down go to the same handler, so
     * every code must stay distinct.
     */
    private static final int MSG_SHOW_TEST = 0;
    private static final int MSG_NEXT_SIGHT = 1;
    private static final int MSG_CHECK_ANSWER = 2;
    private static final int MSG_SHOW_RESULT = 3;
    private static final int MSG_TIMEOUT = 4;
    private static final int MSG_SHOW_RESULT_AGAIN = 5;


    /**
     * Selectors for updateStatus that choose which settings row to restyle.
     */
    private static final int STATUS_DEVICE = 0;
    private static final int STATUS_INPUT = 1;
    private static final int STATUS_OUTPUT = 2;


    /**
     * Distance choices; the same value goes to selectDistance and is stored as distance_type, so
     * 0, 1 and 2 map to 50, 100 and 200 cm.
     */
    private static final int LEVEL_LOW =0;
    private static final int LEVEL_MIDDLE =1;
    private static final int LEVEL_HIGH=2;

    /**
     * Sent as the "key" extra with every result intent built in submitResult.
     */
    private static final String KEY = "kv2y06bu2wyfli8m";


    /**
     * Read from the launching intent's isMark extra and passed on unchanged to TestResultActivity.
     */
    private boolean markedAnswer = false;

    /**
     * Whether the previous answer was right; checkAnswer uses it to detect two misses in a row and
     * resets it to true whenever the level or the eye changes.
     */
    private boolean lastAnswerCorrect = true;

    private TextView tvLow;
    private TextView tvMiddle;
    private TextView tvHigh;

    private TextView tvDevice;
    private TextView tvInput;
    private TextView tvOutput;

    private View vLow;
    private View vMiddle;
    private View vHigh;

    private View vInputInfo;
    private View vOutputInfo;

    private View imgKitty;
    private View imgInput;
    private View imgOutput;

    private View rlDevice ;
    private View rlInput ;
    private View rlOutput;
    View llDistance;

    private TextView tvDistance ;
    private TextView tvDistanceSymbolize;
    private TextView tvAccuracy;

    private View imgTri1;
    private View imgTri2;
    private View imgTri3;
    private View llInfo;

    private View rlMyopiaAd;


    private TextView tvConnectStatus;


    private View imgInputMain;
    private View imgOutputMain;
    private TextView tvDistanceMain;
    ImageView imgCheck;
    private SightView sightView;
    private ImageView imgBlindfold;
    private TextView tvBlindfold;

    private TextView tvDistanceDefault;
    private TextView tvDistanceRealtime;

    private View rlBlindfold;
    private View rlGuide;
    private View llMain;



    private String voiceName = "xiaoyan";
    /**
     * Partial recognizer results keyed by their "sn" value; the LinkedHashMap keeps arrival order,
     * so joining the values rebuilds the spoken phrase, and startListening clears it for each new
     * session.
     */
    private HashMap<String, String> answers = new LinkedHashMap<String, String>();


    private Toast toast;
    private SpeechRecognizer recognizer;
    private GestureDetector gestureDetector;

    private String engineType = "cloud";
    /**
     * Return code of the last startListening call on the recognizer; zero means the session
     * started.
     */
    int recognizeCode = 0;



    /**
     * Persisted as distance_type; the default 1 selects the 100 cm level.
     */
    private int distanceType = 1;


    /**
     * Set by loadSettings when the stored BLE info has an address; decides in onClick between the
     * 4000 ms and the 6000 ms scan.
     */
    boolean hasBoundDevice = false;
    boolean deviceFlagUnused = false;
    /**
     * Gates disconnectDevice, the distance panel in showMainLayout and the distance scoring in
     * readDistance.
     */
    boolean deviceConnected = false;
    /**
     * Persisted; together with API level 18 it decides whether the device rows or the ad row are
     * shown.
     */
    private boolean deviceUsed = false;


    private boolean inputEnabled = true;
    private boolean outputEnabled = true;

    /**
     * True while the blindfold screen waits for the spoken word "继续"; handleResult checks it
     * before any direction word, and readDistance scores readings only while it is set.
     */
    private boolean waitingForContinue = false;
    /**
     * Keeps startListening from opening a second recognizer session before stopListening clears
     * it.
     */
    private boolean listening = false;


    boolean needGuide = true;
    boolean guideShownUnused = false;
    /**
     * While true, handleResult drops direction words because no symbol is on screen; showSight
     * clears it and showBlindfold sets it.
     */
    private boolean sightHidden = true;

    /**
     * While set, the matching settings row shows its explanatory text and ignores taps.
     */
    private boolean inputInfoToggled = false;
    private boolean outputInfoToggled = false;


    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        // Forwards touches on llMain to the gesture detector, which ends in onFling; enableTouch
        // must have created the detector first.
        return gestureDetector.onTouchEvent( event );
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        // Result code 10 from a launched activity reloads stored settings, which refreshes the
        // toggles, the distance choice and the device and ad rows.
        if( resultCode == 10 )
        {
            deviceUsed = false;
            loadSettings();
        }
    }

    final void submitResult()
    {

        // Records in the stored bubble config that the test has been used, before handing off the
        // result.
        AppPreferences appSession = AppPreferences.getInstance( this );
        BubbleConfig config = appSession.getBubbleConfig();
        config.setUnuseTest( true );
        appSession.saveBubbleConfig( config );

        Intent result = new Intent();

        String vision = "您的左眼视力为"+leftEyeVision+"\n您的右眼视力为"+rightEyeVision;
        result.putExtra( "resultString", vision );
        // The "result" extra joins left and right with a hyphen, so 0.5 and 1.0 become "0.5-1.0".
        result.putExtra( "result", leftEyeVision+"-"+rightEyeVision );
        int grade = 1;
        result.putExtra( "key", KEY );
        // The grade comes from the weaker eye, since each ternary tests the smaller of the two
        // values. Example: left 0.5 and right 1.0 give 0.5, which is not ≤ 0.4 but is ≤ 0.8, so
        // grade 1; a weaker eye of 0.3 gives 2, and one above 0.8 gives 0.
        if( leftEyeVision < rightEyeVision ? leftEyeVision <= 0.4f : rightEyeVision <= 0.4f )
        {
            grade = 2;
        }
        else if( leftEyeVision < rightEyeVision ? leftEyeVision <= 0.8f : rightEyeVision <= 0.8f )
        {
            grade = 1;
        }
        else
        {
            grade = 0;
        }
        result.putExtra( "grade", grade );
        // The recipe flow waits for the result screen and stays open; the other flow opens
        // TestResultActivity with isMark and finishes, so back does not return into the completed
        // test.
        if( isRecipe )
        {
            result.setClass( this, RecipeTestResultActivity.class );
            startActivityForResult( result, 0 );
        }
        else
        {
            result.setClass( this, TestResultActivity.class );
            result.putExtra( "isMark", markedAnswer );
            result.putExtra( "key", KEY );
            startActivity( result );
            finish();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // The speech utility must exist before createRecognizer below, so it is set up first, even
        // before super.onCreate.
        SpeechUtility.createUtility(MyopiaTestActivity2.this, "appid=" + "YOUR_APP_ID");
        super.onCreate( savedInstanceState );
        // Both branches load the same settings layout, only through a different host method of the
        // base activity.
        if( isRecipe )
        {
            addLayoutView( R.layout.recipe_activity_myopia_test2 );
        }
        else
        {
            addContentLayout( R.layout.recipe_activity_myopia_test2 );
        }
        setTitleText( "视力测试" );

        markedAnswer = getIntent().getBooleanExtra("isMark",false);

        toast = Toast.makeText( MyopiaTestActivity2.this, "", Toast.LENGTH_SHORT );
        // initListener is assigned by a field initializer, so it already exists when the
        // recognizer is created here.
        recognizer = SpeechRecognizer.createRecognizer( MyopiaTestActivity2.this, initListener );
        initSounds();
        // bindViews must run before loadSettings, because loadSettings restyles the bound rows
        // through updateStatus and selectDistance.
        bindViews();
        loadSettings();
    }


    private void bindViews()
    {
        tvLow = (TextView) findViewById( R.id.tv_low );
        tvMiddle = (TextView) findViewById( R.id.tv_middle );
        tvHigh = (TextView) findViewById( R.id.tv_high );

        vLow = findViewById( R.id.v_low );
        vMiddle = findViewById( R.id.v_middle );
        vHigh = findViewById( R.id.v_high );

        vInputInfo = findViewById( R.id.v_input_info );
        vOutputInfo = findViewById( R.id.v_output_info );

        imgKitty = findViewById( R.id.img_kitty );
        imgInput = findViewById( R.id.img_input );
        imgOutput = findViewById( R.id.img_output );

        tvDevice = (TextView) findViewById( R.id.tv_device );
        tvInput = (TextView) findViewById( R.id.tv_input );
        tvOutput = (TextView) findViewById( R.id.tv_output );

        rlDevice = findViewById( R.id.rl_device );
        rlInput = findViewById( R.id.rl_input );
        rlOutput = findViewById( R.id.rl_output );
        // deviceUsed still holds its default false here, because loadSettings runs after bindViews
        // in onCreate, so the ad row always gets its click listener.
        if(!deviceUsed)
        {
            rlMyopiaAd = findViewById( R.id.rl_myopia_ad );
            rlMyopiaAd.setOnClickListener( new AdClickListener(this) );
        }
        View vAnswer = findViewById( R.id.v_myopia_question );
        vAnswer.setOnClickListener( this );

        tvDistance = (TextView) findViewById( R.id.tv_distance );
        tvDistanceSymbolize = (TextView) findViewById( R.id.tv_distance_symbolize ) ;
        tvAccuracy = (TextView) findViewById( R.id.tv_accuracy );

        imgTri1 = findViewById( R.id.img_tri1 );
        imgTri2 = findViewById( R.id.img_tri2 );
        imgTri3 = findViewById( R.id.img_tri3 );
        llInfo = findViewById( R.id.ll_info );


        View rlMyopiaMain = findViewById( R.id.rl_myopia_main );
        tvConnectStatus = (TextView) findViewById( R.id.tv_connect_status );

        View btnStart = findViewById( R.id.btn_start );

        // All listed views route to onClick; the question view was attached separately just above.
        ActivityUtils.setOnClickView( this,vLow,vMiddle,vHigh,rlDevice,rlInput,rlOutput,
                rlMyopiaMain,btnStart,vInputInfo,vOutputInfo );
    }

    @Override
    public void onClick( View v )
    {
        // The non-short-circuit & evaluates all three id tests; the result is true for any view
        // other than the three distance choices, which closes the distance info panel, while a
        // distance choice opens it.
        boolean flagForInfoSelect = v.getId() != R.id.v_low & v.getId() != R.id.v_middle & v.getId() != R.id.v_high;
        if (flagForInfoSelect)
        {
            imgTri1.setVisibility( View.GONE );
            imgTri2.setVisibility( View.GONE );
            imgTri3.setVisibility(View.GONE);
            llInfo.setVisibility(View.GONE);
        }
        else
        {
            llInfo.setVisibility(View.VISIBLE);
        }
        switch( v.getId() )
        {
            case R.id.btn_start:
                showMainLayout();
                break;
            case R.id.v_myopia_question:
                Intent intent = new Intent();
                intent.setClass( this, CustomWebActivity.class );
                intent.putExtra( "title", "视力测试原理" );
                intent.putExtra( "netUrl", "http://app.example/static/html/eyetest.html" );
                startActivity( intent );
                break;
            case R.id.v_low: // 50cm
                selectDistance( LEVEL_LOW );
                break;
            case R.id.v_middle:
                selectDistance( LEVEL_MIDDLE );
                break;
            case R.id.v_high:
                selectDistance( LEVEL_HIGH );
                break;
            case R.id.rl_device:
                // BLE needs API 18. With Bluetooth off, the tap only asks to enable it, so the
                // user taps again to scan; with no bound device the 4000 ms scan runs, with a
                // bound one the 6000 ms scan.
                if( Build.VERSION.SDK_INT >= 18 )
                {
                    if( deviceConnected )
                    {
                        disconnectDevice();
                    }
                    else
                    {
                        if( !bleManager.isBlueEnable() )
                        {
                            bleManager.enableBluetooth();
                        }
                        else
                        {
                            if( !hasBoundDevice )
                            {
                                scanDevices();
                            }
                            else
                            {
                                startFullScan();
                            }
                        }
                    }
                }
                else
                {
                    ActivityUtils.showToast( context, "您的手机不支持护眼夹" );
                }
                break;
            case R.id.rl_input:
                // Flips and restyles the row; the new value is persisted only by saveSettings in
                // onDestroy.
                inputEnabled = !inputEnabled;
                updateStatus( STATUS_INPUT, inputEnabled );
                break;
            case R.id.v_input_info:
                // The first tap shows the explanatory text and detaches the row's listener, so
                // taps on the row cannot toggle input while the text is shown; the second tap
                // restores the listener, the label and the icon.
                if( !inputInfoToggled )
                {
                    rlInput.setOnClickListener( null );
                    vInputInfo.setBackgroundResource( R.drawable.view_selector_ic_myopia_back );
                    inputInfoToggled = true;
                    tvInput.setText( "可通过声音选择方向" );
                    imgInput.setVisibility( View.GONE );
                }
                else
                {
                    rlInput.setOnClickListener( this );
                    vInputInfo.setBackgroundResource( R.drawable.view_selector_ic_myopia_info );
                    inputInfoToggled = false;
                    tvInput.setText( "语音输入" );
                    imgInput.setVisibility( View.VISIBLE );
                }
                break;
            case R.id.rl_output:
                outputEnabled = !outputEnabled;
                updateStatus( STATUS_OUTPUT, outputEnabled );
                break;
            // Same two-state toggle as the input info view, applied to the output row.
            case R.id.v_output_info:
                if( !outputInfoToggled )
                {
                    rlOutput.setOnClickListener( null );
                    vOutputInfo.setBackgroundResource( R.drawable.view_selector_ic_myopia_back );
                    outputInfoToggled = true;
                    tvOutput.setText( "测试过程中,有语音提醒" );
                    imgOutput.setVisibility( View.GONE );
                }
                else
                {
                    rlOutput.setOnClickListener( this );
                    vOutputInfo.setBackgroundResource( R.drawable.view_selector_ic_myopia_info );
                    outputInfoToggled = false;
                    tvOutput.setText( "语音播报" );
                    imgOutput.setVisibility( View.VISIBLE );
                }
                break;
            // Main-screen toggle; turning input off also cancels any running recognizer session so
            // no more spoken answers arrive.
            case R.id.img_input_main:
                inputEnabled = !inputEnabled;
                if( !inputEnabled )
                {
                    stopListening();
                }
                imgInputMain.setSelected( inputEnabled );
                break;
            case R.id.img_output_main:
                outputEnabled = !outputEnabled;
                if( soundPool != null )
                {
                    if( outputEnabled )
                    {
                        soundPool.autoPause();
                    }
                }
                imgOutputMain.setSelected( outputEnabled );
                break;
        }
    }

    final void startListening()
    {
        // The non-short-circuit & still tests both; a session starts only when none is running and
        // voice input is enabled.
        if( !listening & inputEnabled )
        {
            listening = true;
            answers.clear();

            // Parameters are reset and applied again before every session.
            configureRecognizer();

            recognizeCode = recognizer.startListening(recognizerListener);
            if( recognizeCode != 0 )
            {
                showToast( "听写失败,错误码：" + recognizeCode );
            }
            else
            {
                showToast( "请开始说话..." );
            }
        }
    }

    private void configureRecognizer()
    {
        // Passing null for "params" clears earlier recognizer parameters before the new ones are
        // set.
        recognizer.setParameter( "params", null );
        recognizer.setParameter( "engine_type", engineType );
        recognizer.setParameter( "result_type", "json" );
        if( "mandarin".equals( "en_us" ) )
        {
            recognizer.setParameter( "language", "en_us" );
        }
        else
        {
            recognizer.setParameter( "language", "zh_cn" );
            recognizer.setParameter( "accent", "mandarin" );
        }
        recognizer.setParameter( "vad_bos", "20000" );
        recognizer.setParameter( "vad_eos", "10000" );
        recognizer.setParameter( "asr_ptt", "1" );
        recognizer.setParameter( "audio_format", "wav" );
        // The recorded audio is written to msc/iat.wav under external storage.
        recognizer.setParameter( "asr_audio_path",
                                 Environment.getExternalStorageDirectory() + "/msc/iat.wav" );
    }

    private void stopListening()
    {
        // Clears the flag before cancelling so startListening can open a new session later; the
        // null check lets this run after onDestroy has dropped the recognizer.
        listening = false;
        if( recognizer != null )
        {
            recognizer.cancel();
        }
    }


    void handleResult( RecognizerResult result )
    {
        // The text comes from ResultParser, and the raw JSON is parsed again only for its sn
        // value. If parsing fails, sn stays null and the text is stored under the null key, which
        // LinkedHashMap accepts.
        String buffer = ResultParser.parse( result.getResultString() );
        String sn = null;
        try
        {
            JSONObject resultJson = new JSONObject( result.getResultString() );
            sn = resultJson.optString( "sn" );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        answers.put( sn, buffer );

        StringBuffer sb = new StringBuffer();
        // Rebuilds the whole phrase from every chunk of this session, so a word split across
        // results is still matched.
        for( String key : answers.keySet() )
        {
            sb.append( answers.get( key ) );
        }


        // "继续" while the blindfold screen waits advances the test, and it wins over any direction
        // word in the same phrase.
        if( waitingForContinue && sb.toString().contains( "继续" ) )
        {
            onContinue();
        }
        else if( sightHidden )
        {
            // 收到语音, 但是视力表不可见, 直接忽略
            return;
        }
        else
        {
            boolean up = sb.toString().contains( MyopiaQuestion.STRING_UP );
            boolean down = sb.toString().contains( MyopiaQuestion.STRING_DOWN );
            boolean left = sb.toString().contains( MyopiaQuestion.STRING_LEFT );
            boolean right = sb.toString().contains( MyopiaQuestion.STRING_RIGHT );

            // With no direction word, "看不清" counts as an answer with direction -1 and goes on to
            // checkAnswer; any other speech returns and waits for more.
            if( ( !up ) & ( ( ( !down ) & ( !left ) & ( !right ) ) ) )
            {
                if( ( sb.toString().contains( "看不清" ) ) )
                {
                    answerDirection = -1;
                }
                else
                {
                    // 说话了，但是没有识别出方向
                    return;
                }
            }

            // Exactly one direction word selects that direction. A phrase with both the up and
            // left words matches no branch and returns below, waiting for more speech. In the
            // "看不清" case no word is present, the final else-if is false, and the check message is
            // still sent.
            if( ( !right ) & ( up & ( !down ) & ( !left ) ) )
            {
                answerDirection = MyopiaQuestion.TYPE_UP;
            }
            else if( ( !right ) & ( ( !up ) & ( down ) & ( !left ) ) )
            {
                answerDirection = MyopiaQuestion.TYPE_DOWN;
            }
            else if( ( !right ) & ( ( !down ) & ( !up ) & ( left ) ) )
            {
                answerDirection = MyopiaQuestion.TYPE_LEFT;
            }
            else if( ( !left ) & ( ( !up ) & ( !down ) ) & ( right ) )
            {
                answerDirection = MyopiaQuestion.TYPE_RIGHT;
            }
            else if( up | down | left | right )
            {
                return;
            }

            // checkAnswer runs through the handler rather than inside the recognizer callback.
            handler.sendEmptyMessage( MSG_CHECK_ANSWER );
        }
    }


    private void showToast( String msg )
    {
        // Reuses one Toast, so each new message replaces the shown text instead of queuing another
        // toast.
        toast.setText( msg );
        toast.show();
    }

    private void selectDistance( int level )
    {
        boolean high = level == LEVEL_HIGH;
        boolean middle = level == LEVEL_MIDDLE;
        boolean low = level == LEVEL_LOW;

        tvLow.setSelected( low );
        tvMiddle.setSelected( middle );
        tvHigh.setSelected( high );

        vLow.setSelected( low );
        vMiddle.setSelected( middle );
        vHigh.setSelected( high );

        // Only the chosen level's pointer triangle is shown.
        imgTri1.setVisibility( low ? View.VISIBLE : View.GONE );
        imgTri2.setVisibility( middle ? View.VISIBLE : View.GONE );
        imgTri3.setVisibility( high ? View.VISIBLE : View.GONE );

        // distanceFactor scales the symbol in showSight and sets the target distance as factor ×
        // 100 cm, so 0.5, 1.0 and 2.0 give 50, 100 and 200 cm. A level outside 0..2 deselects
        // every view and leaves distanceType and distanceFactor unchanged.
        switch( level )
        {
            case LEVEL_LOW:
                distanceType = LEVEL_LOW;
                distanceFactor = 0.5f;
                tvDistance.setText( "距离：50cm" );
                tvDistanceSymbolize.setText( "1手臂长的距离" );
                tvAccuracy.setText( "测试精度：较低" );
                break;
            case LEVEL_MIDDLE:
                distanceType = LEVEL_MIDDLE;
                distanceFactor = 1.0f;
                tvDistance.setText( "距离：100cm" );
                tvDistanceSymbolize.setText( "4个脚掌的距离" );
                tvAccuracy.setText( "测试精度：中等" );
                break;
            case LEVEL_HIGH:
                distanceType = LEVEL_HIGH;
                distanceFactor = 2.0f;
                tvDistance.setText( "距离：200cm" );
                tvDistanceSymbolize.setText( "8个脚掌的距离" );
                tvAccuracy.setText( "测试精度：较高" );
                break;
        }

    }

    void updateStatus( int type, boolean flag )
    {
        switch( type )
        {
            // Connected highlights the row and its text in light blue; disconnected returns them
            // to white.
            case STATUS_DEVICE:
                if( flag )
                {
                    tvConnectStatus.setText( "已连接" );
                    rlDevice.setSelected( true );

                    imgKitty.setSelected( true );
                    tvDevice.setTextColor( 0xFF65E2FF );
                }
                else
                {
                    tvConnectStatus.setText( "未连接" );
                    rlDevice.setSelected( false );

                    imgKitty.setSelected( false );
                    tvDevice.setTextColor( 0xFFFFFFFF );
                }
                break;
            // Both branches reset the label, which undoes the info text set by the input info
            // toggle.
            case STATUS_INPUT:
                if( flag )
                {
                    rlInput.setSelected( true );
                    imgInput.setSelected( true );
                    tvInput.setTextColor( 0xFF65E2FF );
                    tvInput.setText( "语音输入" );
                }
                else
                {
                    rlInput.setSelected( false );
                    imgInput.setSelected( false );
                    imgInput.setVisibility( View.VISIBLE );
                    tvInput.setTextColor( 0xFFFFFFFF );
                    tvInput.setText( "语音输入" );
                }
                break;
            case STATUS_OUTPUT:
                // Also writes outputEnabled, so the field matches whatever flag the caller passed.
                if( flag )
                {
                    outputEnabled = true;
                    rlOutput.setSelected( true );
                    imgOutput.setSelected( true );
                    tvOutput.setTextColor( 0xFF65E1FF );
                    tvOutput.setText( "语音播报" );
                }
                else
                {
                    outputEnabled = false;
                    rlOutput.setSelected( false );
                    imgOutput.setSelected( false );
                    tvOutput.setTextColor( 0xFFFFFFFF );
                    tvOutput.setText( "语音播报" );
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Persists the toggles and the distance, then frees sound, speech and Bluetooth resources.
        // Handler messages are removed before the handler is nulled, so no queued step runs on the
        // torn-down screen.
        super.onDestroy();
        saveSettings();
        releaseSounds();

        if( recognizer != null )
        {
            stopListening();
            recognizer.destroy();
            recognizer = null;
        }
        if( handler != null )
        {
            handler.removeCallbacksAndMessages( null );
            handler = null;
        }
        // Each dialog is dismissed if showing, then cancelled and dropped.
        if( connectDialog != null )
        {
            if( connectDialog.isShowing() )
            {
                connectDialog.dismiss();
            }

            connectDialog.cancel();
            connectDialog = null;
        }
        if( devicesDialog != null )
        {
            if( devicesDialog.isShowing() )
            {
                devicesDialog.dismiss();
            }

            devicesDialog.cancel();
            devicesDialog = null;
        }
        // BluetoothGatt.close exists only from API 18, hence the version check.
        if( bluetoothGatt != null && Build.VERSION.SDK_INT >= 18 )
        {
            bluetoothGatt.close();
        }
        if( bleManager != null )
        {
            bleManager.closeBluetoothGatt();
        }
        if( bleConfig != null )
        {
            bleConfig.cancel();
            bleConfig = null;
        }

    }


    private InitListener initListener = new SpeechInitListener( this );

    private RecognizerListener recognizerListener = new SpeechRecognizeListener( this );

    /**
     * Created in initBle only when the device is in use on API 18+, so it is null otherwise;
     * onItemClick and onDestroy check for that.
     */
    com.clj.fastble.BleManager bleManager;
    ProgressDialog connectDialog;
    DevicesListDialog devicesDialog;
    private BleConfig bleConfig;
    /**
     * Candidate devices behind devicesDialog; onItemClick indexes it by the clicked list position,
     * so its order must match the list.
     */
    BluetoothDevice[] devices;
    BluetoothGatt bluetoothGatt;
    BleInfo bleInfo;
    /**
     * Last decoded distance; a response longer than 8 bytes leaves the previous value in place.
     */
    private long distanceCm;

    com.clj.fastble.conn.BleGattCallback connectCallback = new BleConnectCallback( this );

    private void createConnectDialog()
    {
        // Created in loadSettings when the device is in use, and shown by both scans and by
        // onItemClick.
        connectDialog = new ProgressDialog( context );
        connectDialog.setMessage( "正在连接，请稍后" );
    }

    private void initBle()
    {
        bleManager = com.clj.fastble.BleManager.getInstance();
        bleManager.init( context );
        bleConfig = BleConfig.getInstance();
    }

    public void scanDevices()
    {
        try
        {
            // A scan already running is left alone rather than restarted; exceptions from the scan
            // are caught and ignored.
            if( !bleManager.isInScanning() )
            {
                connectDialog.show();

                // Short scan with a 4000 ms window, used when no device is bound.
                bleManager.scanDevice( new ShortConnectCallback( this, 4000L ) );
            }
        }
        catch( Exception e )
        {

        }
    }

    private void startFullScan()
    {
        try
        {
            if( !bleManager.isInScanning() )
            {
                connectDialog.show();

                // Longer 6000 ms window, used when a device is already bound.
                bleManager.scanDevice( new LongConnectCallback( this, 6000L ) );
            }
        }
        catch( Exception e )
        {

        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        //发起蓝牙连接
        devicesDialog.dismiss();
        // Shows progress before connecting; connectCallback receives the outcome.
        connectDialog.show();
        if( bleManager != null )
        {
            bleManager.connectDevice( devices[ position ], connectCallback );
        }
        else
        {
            Toast.makeText( context, "正在初始化", Toast.LENGTH_SHORT ).show();
        }
    }

    @TargetApi( 18 )
    public void readDistance()
    {
        // Each precondition returns silently: no connection, no char9 characteristic found yet, or
        // no GATT handle.
        if( !bleManager.isConnected() )
        {
            return;
        }

        if( bleConfig.gattCharacteristic_char9 == null )
        {
            return;
        }

        if( bluetoothGatt == null )
        {
            return;
        }

        // readCharacteristic is asynchronous, so getValue returns whatever value an earlier read
        // cached, which can be null on the first call.
        bluetoothGatt.readCharacteristic( bleConfig.gattCharacteristic_char9 );
        byte[] response = bleConfig.gattCharacteristic_char9.getValue();
        if( response == null )
        {
            return;
        }

        if( response.length <= 8 )
        {
            // Bytes 1 and 2 form a big-endian 16-bit value, which is divided by 10 with integer
            // division. Example: 0x03 and 0xE8 give "03e8", which is 1000, which becomes 100.
            byte[] temp = new byte[ 2 ];
            temp[ 0 ] = response[ 1 ];
            temp[ 1 ] = response[ 2 ];
            String bytes = com.clj.fastble.utils.HexUtil.encodeHexStr( temp );
            distanceCm = Integer.parseInt( bytes, 16 ) / 10;
        }

        // Readings are scored only on the blindfold screen with a device connected; values of 819
        // or more are neither displayed nor scored.
        if( deviceConnected&waitingForContinue )
        {
            if( distanceCm < 819 )
            {
                tvDistanceRealtime.setText( distanceCm + "cm" );
                // 预定距离的范围
                if( ( distanceCm >= 100f * distanceFactor - 5 & distanceCm <= 100f * distanceFactor + 5 ) )
                {
                    tvDistanceRealtime.setTextColor( 0xFF65FF8E );
                    correctCount++;
                }
                else
                {
                    tvDistanceRealtime.setTextColor( 0xFFFF8B8B );
                }
            }
            // After three in-band readings a tone plays and the device is disconnected, which also
            // removes the pending timeout message.
            if( correctCount >= 3 )
            {
                playSound( soundMap.get( R.raw.myopia_correct ) );
                disconnectDevice();
            }
        }
    }

    /**
     * Counts in-band distance readings; an out-of-band reading does not reset it, so the three
     * need not be consecutive.
     */
    private int correctCount = 0;

    @TargetApi( 18 )
    void findGattCharacteristic( List<BluetoothGattService> gattServices )
    {
        // 在各个service中查找char9特征值
        for( BluetoothGattService gattService : gattServices )
        {
            // The first service that has the char9 UUID wins; once the characteristic is set,
            // later services are skipped.
            if( bleConfig.gattCharacteristic_char9 == null )
            {
                bleConfig.gattCharacteristic_char9 = gattService
                        .getCharacteristic( UUID.fromString( bleConfig.UUID_CHAR9 ) );
            }

        }
    }

    @TargetApi( 18 )
    final void disconnectDevice()
    {
        // The flag makes repeated calls no-ops, and it is cleared first so the row shows
        // disconnected before the resources close.
        if( deviceConnected )
        {
            deviceConnected = false;
            updateStatus( STATUS_DEVICE, deviceConnected );

            handler.removeMessages( MSG_TIMEOUT );

            if( bleManager != null & bleManager.isConnected() )
            {
                bleManager.closeBluetoothGatt();
            }
            if( bluetoothGatt != null )
            {
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        }
    }


    private void showMainLayout()
    {
        // Replaces the settings layout with the test layout, so every view looked up below comes
        // from it.
        if( isRecipe )
        {
            addLayoutView( R.layout.recipe_activity_myopia_test2_main );
        }
        else
        {
            addContentLayout( R.layout.recipe_activity_myopia_test2_main );
        }
        // The distance panel appears only with a connected device; its target label shows factor ×
        // 100, for example 200cm at the high level.
        if( deviceConnected )
        {
            llDistance = findViewById( R.id.ll_distance );
            llDistance.setVisibility( View.VISIBLE );
            llDistance.setOnClickListener( new DistanceClickListener( this ) );

            tvDistanceDefault = (TextView) findViewById( R.id.tv_distance_default );
            tvDistanceRealtime = (TextView) findViewById( R.id.tv_distance_realtime );

            tvDistanceDefault.setText( (int) ( distanceFactor * 100 ) + "cm" );
        }
        else
        {
            findViewById( R.id.ll_distance ).setVisibility( View.GONE );
        }

        sightView = (SightView) findViewById( R.id.sightview );
        imgOutputMain  = findViewById( R.id.img_output_main );
        imgOutputMain .setOnClickListener( this );
        imgInputMain = findViewById( R.id.img_input_main );
        imgInputMain .setOnClickListener( this );
        imgCheck = (ImageView) findViewById( R.id.img_check );

        tvBlindfold = (TextView) findViewById( R.id.tv_blindfold );
        tvDistanceMain = (TextView) findViewById( R.id.tv_distance_main );
        tvDistanceMain.setText( "保持" + ( (int) ( distanceFactor * 100 ) ) + "cm的距离" );
        imgBlindfold = (ImageView) findViewById( R.id.img_blindfold );

        imgOutputMain .setSelected( outputEnabled );
        imgInputMain.setSelected( inputEnabled );

        rlBlindfold = findViewById( R.id.rl_blindfold );
        rlGuide = findViewById( R.id.rl_guide );
        llMain = findViewById( R.id.ll_main );



        View vNever = findViewById( R.id.v_never );
        View rlNever = findViewById( R.id.rl_never );
        rlNever.setOnClickListener( new NeverShowListener( this, vNever ) );

        // Each eye starts from the blindfold instructions.
        showBlindfold();
    }


    private void enableTouch()
    {
        // A new detector is made for every symbol shown; checkAnswer detaches llMain's listener,
        // so flings stop counting once an answer is being checked.
        gestureDetector = new GestureDetector( this );
        llMain.setOnTouchListener(this);
    }

    final void showSight()
    {
        // Clearing sightHidden lets handleResult accept direction words again.
        sightHidden = false;
        sightView.setVisibility( View.VISIBLE );
        sightView.setDirection( sightDirection );
        // The symbol size comes from the current level and the viewing distance.
        sightView.setDegree( distanceLevels[ levelIndex ] );
        sightView.setDistance( distanceFactor );
        // Remembers the shown direction, because checkAnswer re-randomizes sightDirection before
        // the next symbol appears.
        currentSightDirection = sightDirection;
        enableTouch();
    }


    /**
     * Per-eye results in decimal acuity, always taken from distanceLevels.
     */
    private float rightEyeVision;
    private float leftEyeVision;
    /**
     * Index into distanceLevels for the current eye; it starts at 0.1 and rises one level after
     * two correct answers.
     */
    private int levelIndex;

    /**
     * correctStreak counts correct answers at the current level, and a miss does not reset it;
     * attemptCount counts every answer at that level.
     */
    private int correctStreak;
    private int attemptCount;

    final void checkAnswer()
    {
        // Stops recognition and detaches touch before scoring, so no further answer is taken
        // meanwhile.
        stopListening();
        llMain.setOnTouchListener( null );
        attemptCount++;

        if( answerDirection != currentSightDirection )
        {
            // 测试错误
            showResult( false );
        }
        else
        {
            // 测试正确
            showResult( true );

            correctStreak++;
        }

        // Two misses in a row, tested against the previous result before lastAnswerCorrect is
        // overwritten.
        boolean doubleIncorrect = !lastAnswerCorrect & answerDirection != currentSightDirection;

        lastAnswerCorrect = answerDirection == currentSightDirection;

        // Two correct answers at a level, without a double miss now, move up one level and reset
        // the counters. Example: at 0.1, right then right moves to 0.12; at 0.12, right, wrong,
        // right also moves to 0.15.
        if( !doubleIncorrect & correctStreak >= 2 )
        {
            correctStreak = attemptCount = 0;
            levelIndex++;
            lastAnswerCorrect = true;
        }

        // The eye ends on two misses in a row, on passing the top 1.2 level, or after six answers
        // at one level.
        if( doubleIncorrect | levelIndex >= distanceLevels.length | attemptCount >= 6 )
        {
            if( rightEyeTest == false )
            {
                // A double miss above the first level records the previous level; for example,
                // reaching 0.12 and then missing twice records 0.1. Otherwise the current level is
                // recorded, or 1.2 once every level has passed; a double miss at the first level
                // records 0.1.
                if( levelIndex != 0 && doubleIncorrect )
                {
                    leftEyeVision = distanceLevels[ levelIndex - 1 ];
                }
                else
                {
                    if( levelIndex < distanceLevels.length )
                    {
                        leftEyeVision = distanceLevels[ levelIndex ];
                    }
                    else
                    {
                        leftEyeVision = distanceLevels[ distanceLevels.length - 1 ];
                    }

                }
                // Resets the level counters for the right eye; the hide-sight and show-result
                // messages are posted in that order.
                correctStreak = levelIndex = attemptCount =  0;
                rightEyeTest = true;
                lastAnswerCorrect = true;
                handler.sendEmptyMessage( MSG_HIDE_SIGHT );
                handler.sendEmptyMessage( MSG_SHOW_RESULT );
            }
            else
            {
                if( levelIndex != 0 && doubleIncorrect )
                {
                    rightEyeVision = distanceLevels[ levelIndex - 1 ];
                }
                else
                {
                    if( levelIndex < distanceLevels.length )
                    {
                        rightEyeVision = distanceLevels[ levelIndex ];
                    }
                    else
                    {
                        rightEyeVision = distanceLevels[ distanceLevels.length - 1 ];
                    }

                }
                // The right eye ends with MSG_SHOW_RESULT_AGAIN, and the counters are not reset
                // here.
                handler.sendEmptyMessage( MSG_SHOW_RESULT_AGAIN );
            }

        }
        else
        {
            // 还没达到结束条件, 则
            randomSightDirection();
            handler.sendEmptyMessageDelayed( MSG_NEXT_SIGHT, 500 );
        }
    }


    private void showResult( boolean isCorrect )
    {
        imgCheck.setVisibility( View.VISIBLE );
        if( isCorrect )
        {
            imgCheck.setImageResource( R.drawable.ic_eye_yes );
            // soundMap maps a raw resource to the sample id that SoundPool.load returned for it.
            playSound( soundMap.get( R.raw.myopia_correct ) );
        }
        else
        {
            imgCheck.setImageResource( R.drawable.ic_eye_no );
            playSound( soundMap.get( R.raw.myopia_fault ) );
        }
        // Fades the mark from 10% to full opacity over 500 ms; AnswerAnimationListener receives
        // the animation events.
        AlphaAnimation alphaAnimation = new AlphaAnimation( 0.1f, 1.0f );
        alphaAnimation.setDuration( 500 );
        imgCheck.setAnimation( alphaAnimation );
        alphaAnimation.setAnimationListener( new AnswerAnimationListener(MyopiaTestActivity2.this) );
        alphaAnimation.start();
    }

    final void toggleBlindfold()
    {
        // With the blindfold visible, this hides it and the guide, requests the next symbol and
        // hides the distance panel if there is one. With the blindfold already hidden, the same
        // steps run only when the distance panel exists. In both cases ll_cover is shown.
        if( rlBlindfold.getVisibility() != View.GONE )
        {
            handler.sendEmptyMessage( MSG_HIDE_BLINDFOLD );
            rlBlindfold.setVisibility( View.GONE );
            rlGuide.setVisibility( View.GONE );

            handler.sendEmptyMessage( MSG_NEXT_SIGHT );

            // 现在显示视力表
            if(llDistance != null)
            {
                if( llDistance.getVisibility() != View.GONE )
                {
                    llDistance.setVisibility( View.GONE );
                }
            }
        }
        else
        {
            if(llDistance != null)
            {
                handler.sendEmptyMessage( MSG_HIDE_BLINDFOLD );
                rlBlindfold.setVisibility( View.GONE );
                rlGuide.setVisibility( View.GONE );
                handler.sendEmptyMessage( MSG_NEXT_SIGHT );
            }
        }
        findViewById( R.id.ll_cover ).setVisibility( View.VISIBLE );

    }

    private void randomSightDirection()
    {
        Random rand = new Random();
        // Avoids the same direction twice in a row: a repeat moves to the next index modulo 4.
        // Example: last 3 and rolled 3 gives (3+1)%4 = 0. lastSightIndex starts at 0, so a first
        // roll of 0 becomes 1.
        int directionIndex = rand.nextInt( sightDirections.length );

        if( directionIndex == lastSightIndex )
        {
            // 和上次的是同一个, 使用下一个, 除余防越界
            directionIndex = ( directionIndex + 1 ) % sightDirections.length;
        }
        sightDirection = sightDirections[ directionIndex ];
        lastSightIndex = directionIndex;
    }

    final void showBlindfold()
    {
        // On the blindfold screen, direction words are ignored and "继续" is awaited; the next
        // direction is prepared ahead of time.
        sightHidden = true;
        waitingForContinue = true;
        sightView.setVisibility( View.GONE );
        randomSightDirection();

        boolean hasDeviceConnect = deviceConnected;
        // For the first eye with a device connected, the blindfold stays hidden and the guide
        // listeners are attached; otherwise instructions are shown. The first eye (rightEyeTest
        // false) is told to cover the right eye, so the left eye is tested first and stored in
        // leftEyeVision.
        if( !rightEyeTest & hasDeviceConnect )
        {
            rlBlindfold.setVisibility( View.GONE );
            rlBlindfold.setOnClickListener( new GuideStartListener(this) );
            rlGuide.setOnClickListener( new GuideSkipListener(this) );
        }
        else
        {
            rlBlindfold.setVisibility( View.VISIBLE );

            TextView tvBlindfoldDistance = (TextView) findViewById( R.id.tv_blindfold_distance );
            tvBlindfoldDistance.setText( "请与屏幕保持" +((int)( distanceFactor * 100 ))+"cm" );
            rlBlindfold.setOnClickListener( new BlindfoldReadyListener(this) );
            rlGuide.setOnClickListener( new BlindfoldSkipListener(this) );

            if( rightEyeTest )
            {
                imgBlindfold.setImageResource( R.drawable.img_myopia_left );
                tvBlindfold.setText( "请轻捂住左眼" );
            }
            else
            {
                imgBlindfold.setImageResource( R.drawable.img_myopia_right );
                tvBlindfold.setText( "请轻捂住右眼" );
            }
        }
        // Listens for "继续" while this screen is up.
        startListening();
    }

    final void onContinue()
    {
        // Clearing the flag keeps a repeated "继续" in later partial results from triggering this
        // again.
        waitingForContinue = false;
        stopListening();
        // For the first eye with the guide enabled, the guide shows, MSG_HIDE_GUIDE is posted now
        // and MSG_SHOW_TEST after 6000 ms; the second eye, or a disabled guide, goes straight to
        // MSG_SHOW_TEST.
        if( !rightEyeTest & needGuide )
        {
            if(llDistance != null)
            {
                llDistance.setVisibility( View.GONE );
                rlBlindfold.setVisibility( View.VISIBLE );
                findViewById( R.id.ll_cover ).setVisibility( View.GONE );
            }
            rlGuide.setVisibility( View.VISIBLE );
            handler.sendEmptyMessage( MSG_HIDE_GUIDE );
            handler.sendEmptyMessageDelayed( MSG_SHOW_TEST, 6000 );

        }
        else
        {
            if( !needGuide )
            {
                if(llDistance != null)
                {
                    llDistance.setVisibility( View.GONE );
                }
            }
            handler.sendEmptyMessage( MSG_SHOW_TEST );
        }
    }


    /**
     * Up to ten sounds can play at once.
     */
    private static final int MAX_STREAMS = 10;

    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundMap;


    public void initSounds()
    {
        // SoundPool.load is asynchronous, so a play right after start-up can be silent until
        // loading ends.
        soundPool = new SoundPool( MAX_STREAMS, AudioManager.STREAM_MUSIC, 100 );
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put( R.raw.myopia_fault, soundPool.load( context, R.raw.myopia_fault, 1 ) );
        soundMap.put( R.raw.myopia_correct, soundPool.load( context, R.raw.myopia_correct, 1 ) );
        soundMap.put( R.raw.myopia_guide, soundPool.load( context, R.raw.myopia_guide, 1 ) );
        soundMap.put( R.raw.myopia_right_eye, soundPool.load( context, R.raw.myopia_right_eye, 1 ) );
        soundMap.put( R.raw.myopia_left_eye, soundPool.load( context, R.raw.myopia_left_eye, 1 ) );
        soundMap.put( R.raw.myopia_ready, soundPool.load( context, R.raw.myopia_ready, 1 ) );
    }


    /**
     * Takes a sample id from soundMap, not a raw resource id; plays once at full volume on both
     * channels and normal rate, and only while output is enabled.
     */
    public void playSound( int soundId )
    {
        if( soundPool != null & !soundMap.isEmpty() & outputEnabled )
        {
            soundPool.play( soundId, 1, 1, 1, 0, 1 );
        }
    }

    public void releaseSounds()
    {
        if( soundPool != null )
        {
            // The pool is released and nulled, and the map is cleared, so later plays are skipped
            // by the null check.
            soundPool.release();
            soundPool = null;

            soundMap.clear();
            soundMap = null;
        }
    }


    /**
     * Negative message codes for the same handler, kept apart from the 0..5 codes above.
     */
    private static final int MSG_HIDE_BLINDFOLD = -5;
    private static final int MSG_HIDE_GUIDE = -1;
    private static final int MSG_HIDE_SIGHT = -4;
    private static final int MSG_SHOW_GUIDE = -3;
    private static final int MSG_RESET = -2;



    /**
     * SightHandler receives this activity, and every timed step of the test goes through it.
     */
    Handler handler = new SightHandler(this);

    private AppPreferences settings;

    /**
     * Twelve ascending decimal acuity levels; levelIndex runs from 0 (0.1), and index 12 means
     * every level has been passed.
     */
    private float[] distanceLevels =
            { 0.1f, 0.12f, 0.15f, 0.2f, 0.25f, 0.3f, 0.4f, 0.5f, 0.6f, 0.8f, 1.0f, 1.2f };

    /**
     * Candidates for randomSightDirection; the array length of 4 drives the modulo there.
     */
    private int[] sightDirections =
            { SightView.DIRECTION_UP, SightView.DIRECTION_DOWN, SightView.DIRECTION_LEFT, SightView.DIRECTION_RIGHT };

    private int sightDirection;
    private int lastSightIndex;
    // view中所在的位置
    private int currentSightDirection;
    // right eye is true
    private boolean rightEyeTest = false;

    /**
     * Set by handleResult or onFling, or -1 for "看不清", and compared with currentSightDirection in
     * checkAnswer.
     */
    private int answerDirection;

    /**
     * 0.5, 1.0 or 2.0, set by selectDistance; multiplied by 100 it gives the target distance in
     * cm.
     */
    private float distanceFactor;


    @Override
    public boolean onDown( MotionEvent e )
    {
        // Returning true from onDown keeps the detector tracking the gesture, so onFling can fire.
        return true;
    }

    @Override
    public void onShowPress( MotionEvent e )
    {

    }

    @Override
    public boolean onSingleTapUp( MotionEvent e )
    {
        return false;
    }

    @Override
    public boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
    {
        return true;
    }

    @Override
    public void onLongPress( MotionEvent e )
    {

    }

    @Override
    public boolean onFling(
            MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        // The stronger axis decides. Screen y grows downward, so a positive velocityY means down.
        // Zero velocity on that axis sends nothing. Example: vx -1200 and vy 300 give left.
        if( Math.abs( velocityX ) > Math.abs( velocityY ) )
        {
            if( velocityX > 0 )
            {
                answerDirection = MyopiaQuestion.TYPE_RIGHT;
                handler.sendEmptyMessage( MSG_CHECK_ANSWER );

            }
            else if( velocityX < 0 )
            {
                answerDirection = MyopiaQuestion.TYPE_LEFT;
                handler.sendEmptyMessage( MSG_CHECK_ANSWER );
            }
        }
        else
        {
            if( velocityY > 0 )
            {
                answerDirection = MyopiaQuestion.TYPE_DOWN;
                handler.sendEmptyMessage( MSG_CHECK_ANSWER );
            }
            else if( velocityY < 0 )
            {
                answerDirection = MyopiaQuestion.TYPE_UP;
                handler.sendEmptyMessage( MSG_CHECK_ANSWER );
            }
        }
        return false;
    }

    private void loadSettings()
    {
        // Defaults are both voice options on, no device, 100 cm and the guide on.
        settings = AppPreferences.getInstance( appContext );
        inputEnabled = settings.getBoolean( "myopia_input", true );
        outputEnabled = settings.getBoolean( "myopia_output", true );
        deviceUsed = settings.getBoolean("device_used",false);
        distanceType = settings.getInt( "distance_type", 1 );
        needGuide = settings.getBoolean( "need_guide", true );
        bleInfo = settings.getBleInfo();

        // A stored address marks a bound device.
        if( bleInfo.getAddress() != null )
        {
            hasBoundDevice = true;
        }

        // The non-short-circuit & tests both. With API 18+ and device use, this creates the dialog
        // and BLE manager, shows the device rows and hides the ad row; otherwise it does the
        // reverse.
        if( Build.VERSION.SDK_INT >= 18 & deviceUsed )
        {
            createConnectDialog();
            initBle();
            findViewById( R.id.v_device ).setVisibility( View.VISIBLE );
            findViewById( R.id.rl_device ).setVisibility( View.VISIBLE );
            findViewById( R.id.rl_device ).setVisibility( View.VISIBLE );

            findViewById(R.id.rl_myopia_ad).setVisibility( View.GONE );
        }
        else
        {
            findViewById( R.id.v_device ).setVisibility( View.GONE );
            findViewById( R.id.rl_device ).setVisibility( View.GONE );
            findViewById( R.id.rl_device ).setVisibility( View.GONE );

            findViewById(R.id.rl_myopia_ad).setVisibility( View.VISIBLE );
        }



        // Restyles the toggles and the distance from the loaded values; selectDistance also sets
        // distanceFactor.
        updateStatus( STATUS_INPUT, inputEnabled );
        updateStatus( STATUS_OUTPUT, outputEnabled );

        selectDistance( distanceType );
    }

    private void saveSettings()
    {
        // settings is assigned only in loadSettings; the keys match those read there, so the next
        // load restores these values.
        if( settings != null )
        {
            settings.save( "myopia_input", inputEnabled );
            settings.save( "myopia_output", outputEnabled );
            settings.save( "device_used", deviceUsed );
            settings.save( "distance_type", distanceType );
            settings.save( "need_guide", needGuide );
        }
    }

    private int getScreenBrightness()
    {
        // Scales the window's brightness fraction to 0..255, so the default -1 (no override)
        // becomes -255.
        return (int) ( getWindow().getAttributes().screenBrightness * MAX_BRIGHTNESS );
    }

    private int savedBrightness;

    @Override
    protected void onStop()
    {
        super.onStop();
        // Restores the value captured in onResume.
        setScreenBrightness( savedBrightness );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Captures the current brightness before forcing the maximum; a -1 fraction comes back in
        // onStop as -255/255 = -1.0, handing brightness back to the system.
        savedBrightness = getScreenBrightness();
        setScreenBrightness( 255 );
    }

    private void setScreenBrightness( int paramInt )
    {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Converts 0..255 back to a fraction, so 255 gives 1.0.
        localLayoutParams.screenBrightness = ( paramInt / 255.0F );
        getWindow().setAttributes( localLayoutParams );
        getWindow().setAttributes( localLayoutParams );
    }
}
