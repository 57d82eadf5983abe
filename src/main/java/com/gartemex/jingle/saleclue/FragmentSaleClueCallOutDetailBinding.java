package com.gartemex.jingle.saleclue;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.d;
import android.databinding.l;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.cluerecord.SaleClueCallOutViewModel;
import com.gartemex.jingle.module.entity.bean.SaleClue;

/**
 * Binds the sale-clue call-out detail layout to SaleClueCallOutViewModel. Field changes set bits
 * in dirtyFlags, and b() applies only the views whose bits are set.
 */
public class FragmentSaleClueCallOutDetailBinding extends l {
    
    private static final l.b includedLayouts = null;
    /**
     * Resolves layout ids to binding slots 31-41. These views are only kept as fields, and b()
     * never writes to them.
     */
    private static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.common_title_clue_call_out_detail, 31);
        viewIndexMap.put(R.id.rl_clue_top, 32);
        viewIndexMap.put(R.id.tv_sale_clue_detail_countdown_second, 33);
        viewIndexMap.put(R.id.line1, 34);
        viewIndexMap.put(R.id.tv_sale_clue_choose_title, 35);
        viewIndexMap.put(R.id.rg_sale_clue_choose, 36);
        viewIndexMap.put(R.id.line2, 37);
        viewIndexMap.put(R.id.line3, 38);
        viewIndexMap.put(R.id.rl_sale_clue_next, 39);
        viewIndexMap.put(R.id.ll_sale_clue_next_left, 40);
        viewIndexMap.put(R.id.line4, 41);
    }
    /**
     * May be null. b() checks it before every read, so a null model binds default values.
     */
    private SaleClueCallOutViewModel viewModel;                         
    public final CommonTitle commonTitle;                             
    public final EditText nameEdit;                                   
    public final EditText phoneEdit;                                  
    public final ImageButton callButton;                              
    public final TextView titleLabel;                                 
    public final TextView phoneLabel;                                 
    public final TextView nameLabel;                                  
    public final TextView countdownLabel;
    public final LinearLayout bottomBar;                              
    public final RelativeLayout nextLeft;                                      
    private final RelativeLayout contentLayoutA;
    private final RelativeLayout contentLayoutB;
    private final TextView nameTitle;
    public final RadioButton radioOne;
    public final RadioButton radioTwo;
    public final RadioButton radioThree;
    public final RadioButton radioFour;
    public final RadioGroup choiceGroup;
    public final RelativeLayout clueRowFirst;
    public final RelativeLayout clueRowSecond;
    public final RelativeLayout clueRowThird;
    public final RelativeLayout clueRowFourth;
    public final RelativeLayout nextButtonLayout;
    public final RelativeLayout dialerPanel;
    public final RelativeLayout statusRow;
    public final RelativeLayout nextContainer;
    public final TextView goButton;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final TextView hintView;
    public final TextView nameHint;
    public final TextView callOutButton;
    public final TextView statusText;
    public final TextView countdownSecond;
    public final TextView nextActionButton;
    public final TextView iconText;
    public final TextView nameValue;
    public final TextView phoneValue;
    public final TextView detailLabel;
    public final TextView countdownValue;
    public final View indicatorOne;
    public final View indicatorTwo;
    /**
     * Each delegate is created on the first pass that has a non-null model and is reused on later
     * passes with the new model.
     */
    private ClickDelegateA clickDelegateA;
    private ClickDelegateB clickDelegateB;
    private ClickDelegateC clickDelegateC;
    private ClickDelegateD clickDelegateD;
    private ClickDelegateE clickDelegateE;
    private ClickDelegateF clickDelegateF;
    // one bit per observed field (0-27), bit 28 for the view model, bit 29 for a full rebind
    private long dirtyFlags = -1;

    public FragmentSaleClueCallOutDetailBinding(d bindingComponent, View root) {
        // 28 matches localFieldIds 0-27, handled in a(int, Object, int) and mapped to dirty bits
        // 0x1 through 0x8000000.
        super(bindingComponent, root, 28);
        // Slot count 42 gives indices 0-41, and every one is read below. Slots 31-41 are the views
        // listed in viewIndexMap.
        final Object[] bindings = a(bindingComponent, root, 42, includedLayouts, viewIndexMap);
        // Views in slots 0-30 have their tag set to null after they are picked up. The
        // viewIndexMap views (31-41) are left as they are.
        this.commonTitle = (CommonTitle) bindings[31];
        this.nameEdit = (EditText) bindings[12];
        this.nameEdit.setTag(null);
        this.phoneEdit = (EditText) bindings[14];
        this.phoneEdit.setTag(null);
        this.callButton = (ImageButton) bindings[27];
        this.callButton.setTag(null);
        this.titleLabel = (TextView)bindings[34];
        this.phoneLabel = (TextView)bindings[37];
        this.nameLabel = (TextView)bindings[38];
        this.countdownLabel = (TextView)bindings[41];
        this.bottomBar = (LinearLayout) bindings[4];
        this.bottomBar.setTag(null);
        this.nextLeft = (RelativeLayout)bindings[40];
    
        this.contentLayoutA = (RelativeLayout) bindings[0];
        this.contentLayoutA.setTag(null);
        this.contentLayoutB = (RelativeLayout) bindings[1];
        this.contentLayoutB.setTag(null);
        this.nameTitle = (TextView) bindings[29];
        this.nameTitle.setTag(null);
        this.radioOne = (RadioButton) bindings[20];
        this.radioOne.setTag(null);
        this.radioTwo = (RadioButton) bindings[18];
        this.radioTwo.setTag(null);
        this.radioThree = (RadioButton) bindings[19];
        this.radioThree.setTag(null);
        this.radioFour = (RadioButton) bindings[17];
        this.radioFour.setTag(null);
        this.choiceGroup = (RadioGroup)bindings[36];
        this.clueRowFirst = (RelativeLayout) bindings[7];
        this.clueRowFirst.setTag(null);
        this.clueRowSecond = (RelativeLayout) bindings[11];
        this.clueRowSecond.setTag(null);
        this.clueRowThird = (RelativeLayout) bindings[8];
        this.clueRowThird.setTag(null);
        this.clueRowFourth = (RelativeLayout) bindings[32];
        this.nextButtonLayout = (RelativeLayout) bindings[30];
        this.nextButtonLayout.setTag(null);
        this.dialerPanel = (RelativeLayout) bindings[28];
        this.dialerPanel.setTag(null);
        this.statusRow = (RelativeLayout) bindings[2];
        this.statusRow.setTag(null);
        this.nextContainer = (RelativeLayout) bindings[39];
        this.goButton = (TextView) bindings[16];
        this.goButton.setTag(null);
        this.nameInput = (EditText) bindings[9];
        this.nameInput.setTag(null);
        this.phoneInput = (EditText) bindings[10];
        this.phoneInput.setTag(null);
        this.hintView = (TextView)bindings[35];
        this.nameHint = (TextView) bindings[5];
        this.nameHint.setTag(null);
        this.callOutButton = (TextView) bindings[6];
        this.callOutButton.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.countdownSecond = (TextView)bindings[33];
        this.nextActionButton = (TextView) bindings[26];
        this.nextActionButton.setTag(null);
        this.iconText = (TextView) bindings[25];
        this.iconText.setTag(null);
        this.nameValue = (TextView) bindings[23];
        this.nameValue.setTag(null);
        this.phoneValue = (TextView) bindings[24];
        this.phoneValue.setTag(null);
        this.detailLabel = (TextView)bindings[22];
        this.detailLabel.setTag(null);
        this.countdownValue = (TextView) bindings[21];
        this.countdownValue.setTag(null);
        this.indicatorOne = (View) bindings[13];
        this.indicatorOne.setTag(null);
        this.indicatorTwo = (View) bindings[15];
        this.indicatorTwo.setTag(null);
        // markAllDirty comes last, so every final view field is assigned before bit 29 is set.
        a(root);
        markAllDirty();
    }

    /**
     * This assigns instead of OR-ing, so pending field bits are dropped. That is harmless because
     * every mask in b() also contains bit 29, so the next pass rewrites every view anyway.
     */
    public void markAllDirty() {
        synchronized(this) {
                dirtyFlags = 0x20000000L;
        }
        f();
    }

    /**
     * True while any bit is pending, including bit 29 from construction until the first pass of
     * b().
     */
    @Override
    public boolean c() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Bit 28 appears in every mask in b(), so the next pass re-reads all 28 fields of the new
     * model. Passing null leaves every value at false, 0 or null and sets the listeners to null.
     */
    public void setViewModel(SaleClueCallOutViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10000000L;
        }
        notifyPropertyChanged(1);
        super.f();
    }

    /**
     * localFieldId i is the index b() passes to a(i, field) and maps to dirty bit 1 << i. For
     * example, 11 gives 0x800, the bit for dialerPanelBackground. Each cast must match the field
     * type read in b(). Ids outside 0-27 report no change.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onIndexChanged((ObservableInt) object, fieldId);
            case 2 :
                return onChoiceChanged((ObservableInt) object, fieldId);
            case 3 :
                return onSecondsChanged((ObservableInt) object, fieldId);
            case 4 :
                return onFlagBChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onFlagCChanged((ObservableBoolean) object, fieldId);
            case 6 :
                return onCountChanged((ObservableField<Integer>) object, fieldId);
            case 7 :
                return onVisibilityChanged((ObservableInt) object, fieldId);
            case 8 :
                return onClueChanged((ObservableField<SaleClue>) object, fieldId);
            case 9 :
                return onStateChanged((ObservableInt) object, fieldId);
            case 10 :
                return onNameHintChanged((ObservableField<String>) object, fieldId);
            case 11 :
                return onIconChanged((ObservableField<Drawable>) object, fieldId);
            case 12 :
                return onSizeChanged((ObservableInt) object, fieldId);
            case 13 :
                return onTickChanged((ObservableInt) object, fieldId);
            case 14 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
            case 15 :
                return onActiveChanged((ObservableBoolean) object, fieldId);
            case 16 :
                return onClueDetailChanged((ObservableField<SaleClue>) object, fieldId);
            case 17 :
                return onColorChanged((ObservableField<Integer>) object, fieldId);
            case 18 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 19 :
                return onBackgroundChanged((ObservableField<Drawable>) object, fieldId);
            case 20 :
                return onEnabledTwoChanged((ObservableBoolean) object, fieldId);
            case 21 :
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            case 22 :
                return onVisibleChanged((ObservableBoolean) object, fieldId);
            case 23 :
                return onHighlightChanged((ObservableBoolean) object, fieldId);
            case 24 :
                return onProgressChanged((ObservableInt) object, fieldId);
            case 25 :
                return onCountdownChanged((ObservableInt) object, fieldId);
            case 26 :
                return onPhoneChanged((ObservableField<String>) object, fieldId);
            case 27 :
                return onImageChanged((ObservableField<Drawable>) object, fieldId);
            default:
                return false;
        }
    }
    /**
     * Local field 0, radioFourEnabled, bit 0x1. Only fieldId 0 sets the bit. Any other id returns
     * false, and every handler below follows the same rule.
     */
    private boolean onEnabledChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 1, clueRowThirdVisibility, bit 0x2.
     */
    private boolean onIndexChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 2, detailVisibility, bit 0x4.
     */
    private boolean onChoiceChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 3, phoneValueVisibility, bit 0x8.
     */
    private boolean onSecondsChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 4, radioThreeChecked, bit 0x10.
     */
    private boolean onFlagBChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 5, radioOneEnabled, bit 0x20.
     */
    private boolean onFlagCChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 6, indicatorOneColor, bit 0x40.
     */
    private boolean onCountChanged(ObservableField<Integer> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 7, countdownVisibility, bit 0x80.
     */
    private boolean onVisibilityChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 8, detailClue, bit 0x100.
     */
    private boolean onClueChanged(ObservableField<SaleClue> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 9, goButtonVisibility, bit 0x200.
     */
    private boolean onStateChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 10, titleText, bit 0x400.
     */
    private boolean onNameHintChanged(ObservableField<String> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 11, dialerPanelBackground, bit 0x800.
     */
    private boolean onIconChanged(ObservableField<Drawable> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 12, clueRowFirstVisibility, bit 0x1000.
     */
    private boolean onSizeChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 13, clueRowSecondVisibility, bit 0x2000.
     */
    private boolean onTickChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 14, radioTwoEnabled, bit 0x4000.
     */
    private boolean onSelectedChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 15, radioOneChecked, bit 0x8000.
     */
    private boolean onActiveChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 16, editClue, bit 0x10000.
     */
    private boolean onClueDetailChanged(ObservableField<SaleClue> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 17, indicatorTwoColor, bit 0x20000.
     */
    private boolean onColorChanged(ObservableField<Integer> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 18, hintText, bit 0x40000.
     */
    private boolean onTitleChanged(ObservableField<String> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x40000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 19, iconDrawable, bit 0x80000.
     */
    private boolean onBackgroundChanged(ObservableField<Drawable> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x80000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 20, radioThreeEnabled, bit 0x100000.
     */
    private boolean onEnabledTwoChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x100000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 21, radioTwoChecked, bit 0x200000.
     */
    private boolean onCheckedChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x200000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 22, radioFourChecked, bit 0x400000.
     */
    private boolean onVisibleChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x400000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 23, dialerPanelClickable, bit 0x800000.
     */
    private boolean onHighlightChanged(ObservableBoolean o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x800000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 24, bottomBarVisibility, bit 0x1000000.
     */
    private boolean onProgressChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1000000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 25, statusRowVisibility, bit 0x2000000.
     */
    private boolean onCountdownChanged(ObservableInt o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2000000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 26, iconLabel, bit 0x4000000.
     */
    private boolean onPhoneChanged(ObservableField<String> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4000000L;
                }
                return true;
        }
        return false;
    }
    /**
     * Local field 27, callButtonImage, bit 0x8000000.
     */
    private boolean onImageChanged(ObservableField<Drawable> o, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8000000L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void b() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets its bit again for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // One read of the model is used for the whole pass, so every value and listener below
        // comes from the same instance.
        SaleClueCallOutViewModel viewModel = this.viewModel;
        ClickDelegateA callOutClick = null;
        ClickDelegateB callClick = null;
        ClickDelegateC goClick = null;
        ClickDelegateD dialerPanelClick = null;
        ClickDelegateE nextButtonClick = null;
        ClickDelegateF nextActionClick = null;
        TextWatcher nameWatcher = null;
        TextWatcher phoneWatcher = null;
        CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
        boolean radioFourEnabled = false;
        int clueRowThirdVisibility = 0;
        int detailVisibility = 0;
        int phoneValueVisibility = 0;
        boolean radioThreeChecked = false;
        boolean radioOneEnabled = false;
        Integer indicatorOneColor = null;
        int countdownVisibility = 0;
        String detailName = null;
        String detailPhone = null;
        int goButtonVisibility = 0;
        String titleText = null;
        Drawable dialerPanelBackground = null;
        int clueRowFirstVisibility = 0;
        int clueRowSecondVisibility = 0;
        boolean radioTwoEnabled = false;
        boolean radioOneChecked = false;
        String editName = null;
        String editPhone = null;
        Integer indicatorTwoColor = null;
        String hintText = null;
        Drawable iconDrawable = null;
        boolean radioThreeEnabled = false;
        boolean radioTwoChecked = false;
        boolean dialerPanelClickable = false;
        boolean radioFourChecked = false;
        int bottomBarVisibility = 0;
        int statusRowVisibility = 0;
        String iconLabel = null;
        Drawable callButtonImage = null;

        // 0x3fffffff covers bits 0-29. When no bit is set, every local keeps its default and none
        // of the writes below run, because each mask needs at least one set bit.
        if ((dirtyFlags & 0x3fffffffL) != 0) {
            // Listeners and watchers are rebuilt only when the view model changed (bit 28) or a
            // full rebind was asked for (bit 29), never on a single field change. With a null
            // model they all stay null.
            if ((dirtyFlags & 0x30000000L) != 0 && viewModel != null) {
                if (this.clickDelegateA == null) {
                    this.clickDelegateA = new ClickDelegateA();
                }
                callOutClick = this.clickDelegateA.setViewModel(viewModel);
                phoneWatcher = viewModel.getPhoneWatcher();
                nameWatcher = viewModel.getNameWatcher();
                if (this.clickDelegateB == null) {
                    this.clickDelegateB = new ClickDelegateB();
                }
                callClick = this.clickDelegateB.setViewModel(viewModel);
                checkedChangeListener = viewModel.getCheckedChangeListener();
                if (this.clickDelegateC == null) {
                    this.clickDelegateC = new ClickDelegateC();
                }
                goClick = this.clickDelegateC.setViewModel(viewModel);
                if (this.clickDelegateE == null) {
                    this.clickDelegateE = new ClickDelegateE();
                }
                nextButtonClick = this.clickDelegateE.setViewModel(viewModel);
                if (this.clickDelegateF == null) {
                    this.clickDelegateF = new ClickDelegateF();
                }
                nextActionClick = this.clickDelegateF.setViewModel(viewModel);
            }
            // Every mask here is 0x30000000 plus one field bit, so a block runs when its own field
            // changed or when bit 28 or 29 is set. a(i, …) is still called with a null field when
            // the model is null.
            if ((dirtyFlags & 0x30000001L) != 0) {
                ObservableBoolean radioFourEnabledField = null;
                if (viewModel != null) {
                    radioFourEnabledField = viewModel.radioFourEnabled;
                }
                a(0, radioFourEnabledField);
                if (radioFourEnabledField != null) {
                    radioFourEnabled = radioFourEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x30000002L) != 0) {
                ObservableInt clueRowThirdVisibilityField = null;
                if (viewModel != null) {
                    clueRowThirdVisibilityField = viewModel.clueRowThirdVisibility;
                }
                a(1, clueRowThirdVisibilityField);
                if (clueRowThirdVisibilityField != null) {
                    clueRowThirdVisibility = clueRowThirdVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30000004L) != 0) {
                ObservableInt detailVisibilityField = null;
                if (viewModel != null) {
                    detailVisibilityField = viewModel.detailVisibility;
                }
                a(2, detailVisibilityField);
                if (detailVisibilityField != null) {
                    detailVisibility = detailVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30000008L) != 0) {
                ObservableInt phoneValueVisibilityField = null;
                if (viewModel != null) {
                    phoneValueVisibilityField = viewModel.phoneValueVisibility;
                }
                a(3, phoneValueVisibilityField);
                if (phoneValueVisibilityField != null) {
                    phoneValueVisibility = phoneValueVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30000010L) != 0) {
                ObservableBoolean radioThreeCheckedField = null;
                if (viewModel != null) {
                    radioThreeCheckedField = viewModel.radioThreeChecked;
                }
                a(4, radioThreeCheckedField);
                if (radioThreeCheckedField != null) {
                    radioThreeChecked = radioThreeCheckedField.get();
                }
            }
            if ((dirtyFlags & 0x30000020L) != 0) {
                ObservableBoolean radioOneEnabledField = null;
                if (viewModel != null) {
                    radioOneEnabledField = viewModel.radioOneEnabled;
                }
                a(5, radioOneEnabledField);
                if (radioOneEnabledField != null) {
                    radioOneEnabled = radioOneEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x30000040L) != 0) {
                ObservableField<Integer> indicatorOneColorField = null;
                if (viewModel != null) {
                    indicatorOneColorField = viewModel.indicatorOneColor;
                }
                a(6, indicatorOneColorField);
                if (indicatorOneColorField != null) {
                    indicatorOneColor = indicatorOneColorField.get();
                }
            }
            if ((dirtyFlags & 0x30000080L) != 0) {
                ObservableInt countdownVisibilityField = null;
                if (viewModel != null) {
                    countdownVisibilityField = viewModel.countdownVisibility;
                }
                a(7, countdownVisibilityField);
                if (countdownVisibilityField != null) {
                    countdownVisibility = countdownVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30000100L) != 0) {
                ObservableField<SaleClue> detailClueField = null;
                if (viewModel != null) {
                    detailClueField = viewModel.detailClue;
                }
                a(8, detailClueField);
                SaleClue detailClue = null;
                if (detailClueField != null) {
                    detailClue = detailClueField.get();
                }
                // A null clue or a null field leaves both strings null, which clears nameValue and
                // phoneValue.
                if (detailClue != null) {
                    detailName = detailClue.getName();
                    detailPhone = detailClue.getPhone();
                }
            }
            if ((dirtyFlags & 0x30000200L) != 0) {
                ObservableInt goButtonVisibilityField = null;
                if (viewModel != null) {
                    goButtonVisibilityField = viewModel.goButtonVisibility;
                }
                a(9, goButtonVisibilityField);
                if (goButtonVisibilityField != null) {
                    goButtonVisibility = goButtonVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30000400L) != 0) {
                ObservableField<String> titleTextField = null;
                if (viewModel != null) {
                    titleTextField = viewModel.titleText;
                }
                a(10, titleTextField);
                if (titleTextField != null) {
                    titleText = titleTextField.get();
                }
            }
            if ((dirtyFlags & 0x30000800L) != 0) {
                ObservableField<Drawable> dialerPanelBackgroundField = null;
                if (viewModel != null) {
                    dialerPanelBackgroundField = viewModel.dialerPanelBackground;
                }
                a(11, dialerPanelBackgroundField);
                if (dialerPanelBackgroundField != null) {
                    dialerPanelBackground = dialerPanelBackgroundField.get();
                }
            }
            if ((dirtyFlags & 0x30001000L) != 0) {
                ObservableInt clueRowFirstVisibilityField = null;
                if (viewModel != null) {
                    clueRowFirstVisibilityField = viewModel.clueRowFirstVisibility;
                }
                a(12, clueRowFirstVisibilityField);
                if (clueRowFirstVisibilityField != null) {
                    clueRowFirstVisibility = clueRowFirstVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30002000L) != 0) {
                ObservableInt clueRowSecondVisibilityField = null;
                if (viewModel != null) {
                    clueRowSecondVisibilityField = viewModel.clueRowSecondVisibility;
                }
                a(13, clueRowSecondVisibilityField);
                if (clueRowSecondVisibilityField != null) {
                    clueRowSecondVisibility = clueRowSecondVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x30004000L) != 0) {
                ObservableBoolean radioTwoEnabledField = null;
                if (viewModel != null) {
                    radioTwoEnabledField = viewModel.radioTwoEnabled;
                }
                a(14, radioTwoEnabledField);
                if (radioTwoEnabledField != null) {
                    radioTwoEnabled = radioTwoEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x30008000L) != 0) {
                ObservableBoolean radioOneCheckedField = null;
                if (viewModel != null) {
                    radioOneCheckedField = viewModel.radioOneChecked;
                }
                a(15, radioOneCheckedField);
                if (radioOneCheckedField != null) {
                    radioOneChecked = radioOneCheckedField.get();
                }
            }
            if ((dirtyFlags & 0x30010000L) != 0) {
                ObservableField<SaleClue> editClueField = null;
                if (viewModel != null) {
                    editClueField = viewModel.editClue;
                }
                a(16, editClueField);
                SaleClue editClue = null;
                if (editClueField != null) {
                    editClue = editClueField.get();
                }
                // A null clue leaves both strings null, and all four edit fields are then given
                // null.
                if (editClue != null) {
                    editPhone = editClue.getPhone();
                    editName = editClue.getName();
                }
            }
            if ((dirtyFlags & 0x30020000L) != 0) {
                ObservableField<Integer> indicatorTwoColorField = null;
                if (viewModel != null) {
                    indicatorTwoColorField = viewModel.indicatorTwoColor;
                }
                a(17, indicatorTwoColorField);
                if (indicatorTwoColorField != null) {
                    indicatorTwoColor = indicatorTwoColorField.get();
                }
            }
            if ((dirtyFlags & 0x30040000L) != 0) {
                ObservableField<String> hintTextField = null;
                if (viewModel != null) {
                    hintTextField = viewModel.hintText;
                }
                a(18, hintTextField);
                if (hintTextField != null) {
                    hintText = hintTextField.get();
                }
            }
            if ((dirtyFlags & 0x30080000L) != 0) {
                ObservableField<Drawable> iconDrawableField = null;
                if (viewModel != null) {
                    iconDrawableField = viewModel.iconDrawable;
                }
                a(19, iconDrawableField);
                if (iconDrawableField != null) {
                    iconDrawable = iconDrawableField.get();
                }
            }
            if ((dirtyFlags & 0x30100000L) != 0) {
                ObservableBoolean radioThreeEnabledField = null;
                if (viewModel != null) {
                    radioThreeEnabledField = viewModel.radioThreeEnabled;
                }
                a(20, radioThreeEnabledField);
                if (radioThreeEnabledField != null) {
                    radioThreeEnabled = radioThreeEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x30200000L) != 0) {
                ObservableBoolean radioTwoCheckedField = null;
                if (viewModel != null) {
                    radioTwoCheckedField = viewModel.radioTwoChecked;
                }
                a(21, radioTwoCheckedField);
                if (radioTwoCheckedField != null) {
                    radioTwoChecked = radioTwoCheckedField.get();
                }
            }
            // dialerPanelClick is built only inside this block, so the click handler and the
            // clickable flag of dialerPanel are always applied together at the write below, on bit
            // 23 (0x800000) or bit 28/29.
            if ((dirtyFlags & 0x30800000L) != 0) {
                ObservableBoolean dialerPanelClickableField = null;
                if (viewModel != null) {
                    if (this.clickDelegateD == null) {
                        this.clickDelegateD = new ClickDelegateD();
                    }
                    dialerPanelClick = this.clickDelegateD.setViewModel(viewModel);
                    dialerPanelClickableField = viewModel.dialerPanelClickable;
                }
                a(23, dialerPanelClickableField);
                if (dialerPanelClickableField != null) {
                    dialerPanelClickable = dialerPanelClickableField.get();
                }
            }
            // Bit 22 (0x400000) is radioFourChecked. It is checked after bit 23, but the two
            // blocks share no locals, so their order does not matter.
            if ((dirtyFlags & 0x30400000L) != 0) {
                ObservableBoolean radioFourCheckedField = null;
                if (viewModel != null) {
                    radioFourCheckedField = viewModel.radioFourChecked;
                }
                a(22, radioFourCheckedField);
                if (radioFourCheckedField != null) {
                    radioFourChecked = radioFourCheckedField.get();
                }
            }
            if ((dirtyFlags & 0x31000000L) != 0) {
                ObservableInt bottomBarVisibilityField = null;
                if (viewModel != null) {
                    bottomBarVisibilityField = viewModel.bottomBarVisibility;
                }
                a(24, bottomBarVisibilityField);
                if (bottomBarVisibilityField != null) {
                    bottomBarVisibility = bottomBarVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x32000000L) != 0) {
                ObservableInt statusRowVisibilityField = null;
                if (viewModel != null) {
                    statusRowVisibilityField = viewModel.statusRowVisibility;
                }
                a(25, statusRowVisibilityField);
                if (statusRowVisibilityField != null) {
                    statusRowVisibility = statusRowVisibilityField.get();
                }
            }
            if ((dirtyFlags & 0x34000000L) != 0) {
                ObservableField<String> iconLabelField = null;
                if (viewModel != null) {
                    iconLabelField = viewModel.iconLabel;
                }
                a(26, iconLabelField);
                if (iconLabelField != null) {
                    iconLabel = iconLabelField.get();
                }
            }
            if ((dirtyFlags & 0x38000000L) != 0) {
                ObservableField<Drawable> callButtonImageField = null;
                if (viewModel != null) {
                    callButtonImageField = viewModel.callButtonImage;
                }
                a(27, callButtonImageField);
                if (callButtonImageField != null) {
                    callButtonImage = callButtonImageField.get();
                }
            }
        }

        // editClue feeds two pairs of fields: nameEdit/phoneEdit and nameInput/phoneInput get the
        // same name and phone.
        if ((dirtyFlags & 0x30010000L) != 0) {
            android.databinding.a.d.a(this.nameEdit, editName);
            android.databinding.a.d.a(this.phoneEdit, editPhone);
            android.databinding.a.d.a(this.nameInput, editName);
            android.databinding.a.d.a(this.phoneInput, editPhone);
        }
        // This runs only on bit 28 or 29. With a null model the click and checked-change listeners
        // are set to null.
        if ((dirtyFlags & 0x30000000L) != 0) {
            this.nameEdit.addTextChangedListener(nameWatcher);
            this.phoneEdit.addTextChangedListener(phoneWatcher);
            this.callButton.setOnClickListener(callClick);
            this.radioOne.setOnCheckedChangeListener(checkedChangeListener);
            this.radioTwo.setOnCheckedChangeListener(checkedChangeListener);
            this.radioThree.setOnCheckedChangeListener(checkedChangeListener);
            this.radioFour.setOnCheckedChangeListener(checkedChangeListener);
            this.nextButtonLayout.setOnClickListener(nextButtonClick);
            this.goButton.setOnClickListener(goClick);
            this.callOutButton.setOnClickListener(callOutClick);
            this.nextActionButton.setOnClickListener(nextActionClick);
        }
        if ((dirtyFlags & 0x38000000L) != 0) {
            android.databinding.a.c.a(this.callButton, callButtonImage);
        }
        // One visibility value drives three views: bottomBar, callOutButton and statusText.
        if ((dirtyFlags & 0x31000000L) != 0) {
            this.bottomBar.setVisibility(bottomBarVisibility);
            this.callOutButton.setVisibility(bottomBarVisibility);
            this.statusText.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x30000400L) != 0) {
            android.databinding.a.d.a(this.nameTitle, titleText);
        }
        if ((dirtyFlags & 0x30008000L) != 0) {
            android.databinding.a.a.a(this.radioOne, radioOneChecked);
        }
        if ((dirtyFlags & 0x30000020L) != 0) {
            this.radioOne.setEnabled(radioOneEnabled);
        }
        if ((dirtyFlags & 0x30200000L) != 0) {
            android.databinding.a.a.a(this.radioTwo, radioTwoChecked);
        }
        if ((dirtyFlags & 0x30004000L) != 0) {
            this.radioTwo.setEnabled(radioTwoEnabled);
        }
        if ((dirtyFlags & 0x30000010L) != 0) {
            android.databinding.a.a.a(this.radioThree, radioThreeChecked);
        }
        if ((dirtyFlags & 0x30100000L) != 0) {
            this.radioThree.setEnabled(radioThreeEnabled);
        }
        if ((dirtyFlags & 0x30400000L) != 0) {
            android.databinding.a.a.a(this.radioFour, radioFourChecked);
        }
        if ((dirtyFlags & 0x30000001L) != 0) {
            this.radioFour.setEnabled(radioFourEnabled);
        }
        if ((dirtyFlags & 0x30001000L) != 0) {
            this.clueRowFirst.setVisibility(clueRowFirstVisibility);
        }
        if ((dirtyFlags & 0x30002000L) != 0) {
            this.clueRowSecond.setVisibility(clueRowSecondVisibility);
        }
        if ((dirtyFlags & 0x30000002L) != 0) {
            this.clueRowThird.setVisibility(clueRowThirdVisibility);
        }
        if ((dirtyFlags & 0x30000800L) != 0) {
            android.databinding.a.e.a(this.dialerPanel, dialerPanelBackground);
        }
        if ((dirtyFlags & 0x30800000L) != 0) {
            android.databinding.a.e.a(this.dialerPanel, dialerPanelClick, dialerPanelClickable);
        }
        if ((dirtyFlags & 0x32000000L) != 0) {
            this.statusRow.setVisibility(statusRowVisibility);
        }
        if ((dirtyFlags & 0x30000200L) != 0) {
            this.goButton.setVisibility(goButtonVisibility);
        }
        if ((dirtyFlags & 0x30040000L) != 0) {
            android.databinding.a.d.a(this.nameHint, hintText);
        }
        // detailVisibility drives four views. phoneValue has its own visibility on bit 3.
        if ((dirtyFlags & 0x30000004L) != 0) {
            this.nextActionButton.setVisibility(detailVisibility);
            this.iconText.setVisibility(detailVisibility);
            this.nameValue.setVisibility(detailVisibility);
            this.detailLabel.setVisibility(detailVisibility);
        }
        // iconText takes the drawable from bit 19 and the label from bit 26. These are independent
        // bits, so either call can run without the other.
        if ((dirtyFlags & 0x30080000L) != 0) {
            android.databinding.a.d.a(this.iconText, iconDrawable);
        }
        if ((dirtyFlags & 0x34000000L) != 0) {
            android.databinding.a.d.a(this.iconText, iconLabel);
        }
        if ((dirtyFlags & 0x30000100L) != 0) {
            android.databinding.a.d.a(this.nameValue, detailName);
            android.databinding.a.d.a(this.phoneValue, detailPhone);
        }
        if ((dirtyFlags & 0x30000008L) != 0) {
            this.phoneValue.setVisibility(phoneValueVisibility);
        }
        if ((dirtyFlags & 0x30000080L) != 0) {
            this.countdownValue.setVisibility(countdownVisibility);
        }
        if ((dirtyFlags & 0x30000040L) != 0) {
            android.databinding.a.e.a(this.indicatorOne, android.databinding.a.b.a(indicatorOneColor.intValue()));
        }
        if ((dirtyFlags & 0x30020000L) != 0) {
            android.databinding.a.e.a(this.indicatorTwo, android.databinding.a.b.a(indicatorTwoColor.intValue()));
        }
    }
    /**
     * The root view's tag must equal this exact string. Any other tag, including null, throws a
     * RuntimeException before a binding is made.
     */
    public static FragmentSaleClueCallOutDetailBinding bind(View view, d bindingComponent) {
        if (!"layout/fragment_sale_clue_call_out_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSaleClueCallOutDetailBinding(bindingComponent, view);
    }

    public static class ClickDelegateF implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateF setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null model, so the view gets no listener at all rather than one
            // whose onClick would dereference null.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onNextActionClick(view);
            }
    }

    public static class ClickDelegateE implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateE setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Same rule as ClickDelegateF: a null model yields a null listener.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onNextButtonClick(view);
            }
    }

    public static class ClickDelegateD implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateD setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Same rule: a null model yields a null listener.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onDialerPanelClick(view);
            }
    }

    public static class ClickDelegateC implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateC setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Same rule: a null model yields a null listener.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onGoClick(view);
            }
    }

    public static class ClickDelegateB implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateB setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Same rule: a null model yields a null listener.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onCallClick(view);
            }
    }

    public static class ClickDelegateA implements View.OnClickListener{
        private SaleClueCallOutViewModel viewModel;
        public ClickDelegateA setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // Same rule: a null model yields a null listener.
            return this.viewModel == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.viewModel.onCallOutClick(view);
            }
    }

}
