/*
 * Keeps the views of the sale-clue call-out detail screen in step with a SaleClueCallOutViewModel.
 * The constructor looks up 25 views and schedules a full bind; later, setViewModel or a change in
 * any of the model's 30 observables marks work and requests a rebind. executeBindings takes and
 * clears the pending marks under the lock, reads each marked observable while re-registering it,
 * then writes only the affected views. Its text and checked-state helpers skip unchanged values so
 * the watchers and listeners it installs are not fired needlessly. Six small delegate classes
 * forward clicks to the current model.
 */
package com.gartemex.jingle.saleclue;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.cluerecord.SaleClueCallOutViewModel;
import com.gartemex.jingle.module.entity.bean.SaleClue;

/**
 * Binds the sale-clue call-out detail layout (fragment_sale_clue_call_out_detail) to
 * SaleClueCallOutViewModel. Field changes set bits in dirtyFlags, and executeBindings() applies
 * only the views whose bits are set. Bit i is the view model's observable field i (see
 * onFieldChange), bit 30 a new view model, bit 31 a full rebind.
 */
public class FragmentSaleClueCallOutDetailBinding extends ViewDataBinding {

    /**
     * Null means no included layouts, so mapBindings only resolves this layout's own views.
     */
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Views that are found by id and bound to nothing.
     */
    private static final SparseIntArray viewIndexMap;
    static {
        // The title is found by id and put in slot 24 of the array that mapBindings returns. Slots
        // 0 to 23 hold the root and the bound views that the constructor reads.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.common_title_clue_call_out_detail, 24);
    }
    /**
     * May be null; executeBindings then treats every observable as absent and binds defaults.
     */
    private SaleClueCallOutViewModel viewModel;
    public final CommonTitle commonTitle;
    public final TextView autoCallText;
    public final TextView autoCallHint;
    public final TextView countdownSecond;
    public final TextView pauseButton;
    public final EditText nameEdit;
    public final View nameLine;
    public final TextView nameWarning;
    public final EditText phoneEdit;
    public final View phoneLine;
    public final TextView clearButton;
    public final TextView clearedLabel;
    public final TextView callStatusText;
    public final RadioButton radioIng;
    public final RadioButton radioInvalid;
    public final RadioButton radioIntention;
    public final RadioButton radioConsumer;
    public final ImageButton appointmentButton;
    public final LinearLayout nextPanel;
    public final TextView nextText;
    public final TextView nextName;
    public final TextView nextPhone;
    public final TextView saveNextButton;
    public final TextView overButton;
    /**
     * The delegates are created on the first bind and then re-pointed at each new model, so each
     * listener keeps one object identity across rebinds.
     */
    private ClickDelegateA clickDelegateA;
    private ClickDelegateB clickDelegateB;
    private ClickDelegateC clickDelegateC;
    private ClickDelegateD clickDelegateD;
    private ClickDelegateE clickDelegateE;
    private ClickDelegateF clickDelegateF;
    /**
     * Remembers the watchers last added so swapWatcher can remove them before adding the next;
     * otherwise each rebind would stack another watcher on the edit field.
     */
    private TextWatcher boundNameWatcher;
    private TextWatcher boundPhoneWatcher;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the single
     * full-rebind bit.
     */
    private long dirtyFlags = -1;

    public FragmentSaleClueCallOutDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 30 is the number of local observable slots, matching the bound in onFieldChange and the
        // slots 0 to 29 used by updateRegistration.
        super(bindingComponent, root, 30);
        // 25 slots: the root at 0, the bound views at 1 to 23 and the title at 24.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, includedLayouts, viewIndexMap);
        ((LinearLayout) bindings[0]).setTag(null);
        this.commonTitle = (CommonTitle) bindings[24];
        // Each bound view's binding tag is cleared once it has been read, because the tag only
        // served to locate the view; the title is located by id and keeps its tag.
        this.autoCallText = (TextView) bindings[1];
        this.autoCallText.setTag(null);
        this.autoCallHint = (TextView) bindings[2];
        this.autoCallHint.setTag(null);
        this.countdownSecond = (TextView) bindings[3];
        this.countdownSecond.setTag(null);
        this.pauseButton = (TextView) bindings[4];
        this.pauseButton.setTag(null);
        this.nameEdit = (EditText) bindings[5];
        this.nameEdit.setTag(null);
        this.nameLine = (View) bindings[6];
        this.nameLine.setTag(null);
        this.nameWarning = (TextView) bindings[7];
        this.nameWarning.setTag(null);
        this.phoneEdit = (EditText) bindings[8];
        this.phoneEdit.setTag(null);
        this.phoneLine = (View) bindings[9];
        this.phoneLine.setTag(null);
        this.clearButton = (TextView) bindings[10];
        this.clearButton.setTag(null);
        this.clearedLabel = (TextView) bindings[11];
        this.clearedLabel.setTag(null);
        this.callStatusText = (TextView) bindings[12];
        this.callStatusText.setTag(null);
        this.radioIng = (RadioButton) bindings[13];
        this.radioIng.setTag(null);
        this.radioInvalid = (RadioButton) bindings[14];
        this.radioInvalid.setTag(null);
        this.radioIntention = (RadioButton) bindings[15];
        this.radioIntention.setTag(null);
        this.radioConsumer = (RadioButton) bindings[16];
        this.radioConsumer.setTag(null);
        this.appointmentButton = (ImageButton) bindings[17];
        this.appointmentButton.setTag(null);
        this.nextPanel = (LinearLayout) bindings[18];
        this.nextPanel.setTag(null);
        this.nextText = (TextView) bindings[19];
        this.nextText.setTag(null);
        this.nextName = (TextView) bindings[20];
        this.nextName.setTag(null);
        this.nextPhone = (TextView) bindings[21];
        this.nextPhone.setTag(null);
        this.saveNextButton = (TextView) bindings[22];
        this.saveNextButton.setTag(null);
        this.overButton = (TextView) bindings[23];
        this.overButton.setTag(null);
        // Stores this binding on the root so it can later be fetched back from the view.
        setRootTag(root);
        // Schedules the first full bind; nothing is written to the views until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 31 alone is enough, because every mask tested in executeBindings includes
            // 0x80000000. Overwriting the other pending bits loses nothing, since a full rebind
            // covers them.
            dirtyFlags = 0x80000000L;
        }
        // Only requests a pass; the views are updated later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true right after construction, when the full-rebind bit is still set.
            return dirtyFlags != 0;
        }
    }

    /**
     * Variable id 1 is viewModel (0 is _all).
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // An object of another type throws ClassCastException here. Returning false for other
            // ids tells the caller this binding has no such variable.
            setViewModel((SaleClueCallOutViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SaleClueCallOutViewModel viewModel) {
        // Assigned outside the lock. executeBindings copies the field into a local once, so a
        // single pass works on one model.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 30 is part of every mask, so the next pass re-reads all 30 observables. It
            // re-registers each one against the new model, or against null when the model is null,
            // which drops the old model's observables.
            dirtyFlags |= 0x40000000L;
        }
        // Tells observers of this binding that variable 1 (the view model) changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public SaleClueCallOutViewModel getViewModel() {
        return viewModel;
    }

    /**
     * localFieldId i is the index executeBindings() registers the view model's field i under; a
     * change of the whole field (fieldId 0, _all) sets dirty bit 1 << i.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change of the whole observable (fieldId 0) counts. For example, setting
        // countDownText arrives as localFieldId 5 and sets bit 0x20, so the next pass runs only
        // the countdown-text blocks.
        if (localFieldId >= 0 && localFieldId < 30 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock. A change that lands during the
        // pass sets a fresh bit and causes another pass rather than being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SaleClueCallOutViewModel viewModel = this.viewModel;
        // These defaults are what views get when the model or a field is null: null listeners and
        // text, visibility 0 (View.VISIBLE), unchecked and disabled.
        ClickDelegateA pauseClick = null;
        ClickDelegateB clearClick = null;
        ClickDelegateC appointmentClick = null;
        ClickDelegateD nextClueClick = null;
        ClickDelegateE saveNextClick = null;
        ClickDelegateF overClick = null;
        TextWatcher nameWatcher = null;
        TextWatcher phoneWatcher = null;
        CompoundButton.OnCheckedChangeListener statusCheckListener = null;
        SaleClue currentClue = null;
        SaleClue nextClue = null;
        int autoCallVisible = 0;
        int autoCallHintVisible = 0;
        int autoCallLayoutVisible = 0;
        String countDownText = null;
        boolean ingChecked = false;
        boolean invalidChecked = false;
        boolean intentionChecked = false;
        boolean consumerChecked = false;
        boolean chooseEnabled = false;
        boolean saveEnabled = false;
        boolean overEnabled = false;
        boolean callEnabled = false;
        Drawable nextStatusIcon = null;
        Drawable appointmentIcon = null;
        String callStatusText = null;
        int lastClueGone = 0;
        int nameWarningVisible = 0;
        int callStatusVisible = 0;
        int pauseVisible = 0;
        int overVisible = 0;
        int pauseButtonVisible = 0;
        int clearVisible = 0;
        int clearGone = 0;
        Integer nameColor = null;
        Integer phoneColor = null;
        Drawable nextBackground = null;
        boolean nextEnabledFlag = false;
        String nextText = null;
        String currentName = null;
        String currentPhone = null;
        String nextClueName = null;
        String nextCluePhone = null;
        // Listeners and watchers are taken from the view model only when it changed or on a full
        // rebind.
        if ((dirtyFlags & 0xc0000000L) != 0 && viewModel != null) {
            // The delegate is reused; its setViewModel returns itself as the listener.
            if (this.clickDelegateA == null) {
                this.clickDelegateA = new ClickDelegateA();
            }
            pauseClick = this.clickDelegateA.setViewModel(viewModel);
            if (this.clickDelegateB == null) {
                this.clickDelegateB = new ClickDelegateB();
            }
            clearClick = this.clickDelegateB.setViewModel(viewModel);
            if (this.clickDelegateC == null) {
                this.clickDelegateC = new ClickDelegateC();
            }
            appointmentClick = this.clickDelegateC.setViewModel(viewModel);
            if (this.clickDelegateD == null) {
                this.clickDelegateD = new ClickDelegateD();
            }
            nextClueClick = this.clickDelegateD.setViewModel(viewModel);
            if (this.clickDelegateE == null) {
                this.clickDelegateE = new ClickDelegateE();
            }
            saveNextClick = this.clickDelegateE.setViewModel(viewModel);
            if (this.clickDelegateF == null) {
                this.clickDelegateF = new ClickDelegateF();
            }
            overClick = this.clickDelegateF.setViewModel(viewModel);
            // The watchers are read from the model on each model change or full rebind, and
            // swapWatcher installs them further down.
            nameWatcher = viewModel.nameWatcher();
            phoneWatcher = viewModel.phoneWatcher();
            statusCheckListener = viewModel.statusCheckListener();
        }
        if ((dirtyFlags & 0xc0000001L) != 0) {
            // With a null model this passes null to updateRegistration, which detaches slot 0 from
            // the previous observable.
            ObservableField<SaleClue> currentClueField = viewModel != null ? viewModel.currentClue : null;
            // Ties slot 0 to this observable so its later changes reach onFieldChange with
            // localFieldId 0, setting bit 1.
            updateRegistration(0, currentClueField);
            if (currentClueField != null) {
                currentClue = currentClueField.get();
            }
            // A null clue leaves name and phone null, and setText shows null as empty text.
            if (currentClue != null) {
                currentName = currentClue.getName();
                currentPhone = currentClue.getPhone();
            }
        }
        if ((dirtyFlags & 0xc0000002L) != 0) {
            ObservableField<SaleClue> nextClueField = viewModel != null ? viewModel.nextClue : null;
            // Slot 1 pairs with bit 0x2. The blocks below follow the same rule, slot n with bit 1
            // << n, plus bits 30 and 31.
            updateRegistration(1, nextClueField);
            if (nextClueField != null) {
                nextClue = nextClueField.get();
            }
            if (nextClue != null) {
                nextClueName = nextClue.getName();
                nextCluePhone = nextClue.getPhone();
            }
        }
        if ((dirtyFlags & 0xc0000004L) != 0) {
            ObservableInt autoCallVisibleField = viewModel != null ? viewModel.autoCallVisible : null;
            updateRegistration(2, autoCallVisibleField);
            if (autoCallVisibleField != null) {
                autoCallVisible = autoCallVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0000008L) != 0) {
            ObservableInt autoCallHintVisibleField = viewModel != null ? viewModel.autoCallHintVisible : null;
            updateRegistration(3, autoCallHintVisibleField);
            if (autoCallHintVisibleField != null) {
                autoCallHintVisible = autoCallHintVisibleField.get();
            }
        }
        // Slot 4 is bit 0x10, hence the mask 0xc0000010.
        if ((dirtyFlags & 0xc0000010L) != 0) {
            ObservableInt autoCallLayoutVisibleField = viewModel != null ? viewModel.autoCallLayoutVisible : null;
            updateRegistration(4, autoCallLayoutVisibleField);
            if (autoCallLayoutVisibleField != null) {
                autoCallLayoutVisible = autoCallLayoutVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0000020L) != 0) {
            ObservableField<String> countDownTextField = viewModel != null ? viewModel.countDownText : null;
            updateRegistration(5, countDownTextField);
            if (countDownTextField != null) {
                countDownText = countDownTextField.get();
            }
        }
        if ((dirtyFlags & 0xc0000040L) != 0) {
            ObservableBoolean ingCheckedField = viewModel != null ? viewModel.ingChecked : null;
            updateRegistration(6, ingCheckedField);
            if (ingCheckedField != null) {
                ingChecked = ingCheckedField.get();
            }
        }
        if ((dirtyFlags & 0xc0000080L) != 0) {
            ObservableBoolean invalidCheckedField = viewModel != null ? viewModel.invalidChecked : null;
            updateRegistration(7, invalidCheckedField);
            if (invalidCheckedField != null) {
                invalidChecked = invalidCheckedField.get();
            }
        }
        if ((dirtyFlags & 0xc0000100L) != 0) {
            ObservableBoolean intentionCheckedField = viewModel != null ? viewModel.intentionChecked : null;
            updateRegistration(8, intentionCheckedField);
            if (intentionCheckedField != null) {
                intentionChecked = intentionCheckedField.get();
            }
        }
        if ((dirtyFlags & 0xc0000200L) != 0) {
            ObservableBoolean consumerCheckedField = viewModel != null ? viewModel.consumerChecked : null;
            updateRegistration(9, consumerCheckedField);
            if (consumerCheckedField != null) {
                consumerChecked = consumerCheckedField.get();
            }
        }
        if ((dirtyFlags & 0xc0000400L) != 0) {
            ObservableBoolean chooseEnabledField = viewModel != null ? viewModel.chooseEnabled : null;
            updateRegistration(10, chooseEnabledField);
            if (chooseEnabledField != null) {
                chooseEnabled = chooseEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xc0000800L) != 0) {
            ObservableBoolean saveEnabledField = viewModel != null ? viewModel.saveEnabled : null;
            updateRegistration(11, saveEnabledField);
            if (saveEnabledField != null) {
                saveEnabled = saveEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xc0001000L) != 0) {
            ObservableBoolean overEnabledField = viewModel != null ? viewModel.overEnabled : null;
            updateRegistration(12, overEnabledField);
            if (overEnabledField != null) {
                overEnabled = overEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xc0002000L) != 0) {
            ObservableBoolean callEnabledField = viewModel != null ? viewModel.callEnabled : null;
            updateRegistration(13, callEnabledField);
            if (callEnabledField != null) {
                callEnabled = callEnabledField.get();
            }
        }
        if ((dirtyFlags & 0xc0004000L) != 0) {
            ObservableField<Drawable> nextStatusIconField = viewModel != null ? viewModel.nextStatusIcon : null;
            updateRegistration(14, nextStatusIconField);
            if (nextStatusIconField != null) {
                nextStatusIcon = nextStatusIconField.get();
            }
        }
        if ((dirtyFlags & 0xc0008000L) != 0) {
            ObservableField<Drawable> appointmentIconField = viewModel != null ? viewModel.appointmentIcon : null;
            updateRegistration(15, appointmentIconField);
            if (appointmentIconField != null) {
                appointmentIcon = appointmentIconField.get();
            }
        }
        if ((dirtyFlags & 0xc0010000L) != 0) {
            ObservableField<String> callStatusTextField = viewModel != null ? viewModel.callStatusText : null;
            updateRegistration(16, callStatusTextField);
            if (callStatusTextField != null) {
                callStatusText = callStatusTextField.get();
            }
        }
        if ((dirtyFlags & 0xc0020000L) != 0) {
            ObservableInt lastClueGoneField = viewModel != null ? viewModel.lastClueGone : null;
            updateRegistration(17, lastClueGoneField);
            if (lastClueGoneField != null) {
                lastClueGone = lastClueGoneField.get();
            }
        }
        if ((dirtyFlags & 0xc0040000L) != 0) {
            ObservableInt nameWarningVisibleField = viewModel != null ? viewModel.nameWarningVisible : null;
            updateRegistration(18, nameWarningVisibleField);
            if (nameWarningVisibleField != null) {
                nameWarningVisible = nameWarningVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0080000L) != 0) {
            ObservableInt callStatusVisibleField = viewModel != null ? viewModel.callStatusVisible : null;
            updateRegistration(19, callStatusVisibleField);
            if (callStatusVisibleField != null) {
                callStatusVisible = callStatusVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0100000L) != 0) {
            ObservableInt pauseVisibleField = viewModel != null ? viewModel.pauseVisible : null;
            updateRegistration(20, pauseVisibleField);
            if (pauseVisibleField != null) {
                pauseVisible = pauseVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0200000L) != 0) {
            ObservableInt overVisibleField = viewModel != null ? viewModel.overVisible : null;
            updateRegistration(21, overVisibleField);
            if (overVisibleField != null) {
                overVisible = overVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0400000L) != 0) {
            ObservableInt pauseButtonVisibleField = viewModel != null ? viewModel.pauseButtonVisible : null;
            updateRegistration(22, pauseButtonVisibleField);
            if (pauseButtonVisibleField != null) {
                pauseButtonVisible = pauseButtonVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc0800000L) != 0) {
            ObservableInt clearVisibleField = viewModel != null ? viewModel.clearVisible : null;
            updateRegistration(23, clearVisibleField);
            if (clearVisibleField != null) {
                clearVisible = clearVisibleField.get();
            }
        }
        if ((dirtyFlags & 0xc1000000L) != 0) {
            ObservableInt clearGoneField = viewModel != null ? viewModel.clearGone : null;
            updateRegistration(24, clearGoneField);
            if (clearGoneField != null) {
                clearGone = clearGoneField.get();
            }
        }
        if ((dirtyFlags & 0xc2000000L) != 0) {
            ObservableField<Integer> nameColorField = viewModel != null ? viewModel.nameColor : null;
            updateRegistration(25, nameColorField);
            if (nameColorField != null) {
                nameColor = nameColorField.get();
            }
        }
        if ((dirtyFlags & 0xc4000000L) != 0) {
            ObservableField<Integer> phoneColorField = viewModel != null ? viewModel.phoneColor : null;
            updateRegistration(26, phoneColorField);
            if (phoneColorField != null) {
                phoneColor = phoneColorField.get();
            }
        }
        if ((dirtyFlags & 0xc8000000L) != 0) {
            ObservableField<Drawable> nextBackgroundField = viewModel != null ? viewModel.nextBackground : null;
            updateRegistration(27, nextBackgroundField);
            if (nextBackgroundField != null) {
                nextBackground = nextBackgroundField.get();
            }
        }
        // 0xd0000000 is bit 28 (0x10000000) combined with bits 30 and 31.
        if ((dirtyFlags & 0xd0000000L) != 0) {
            ObservableBoolean nextEnabledFlagField = viewModel != null ? viewModel.nextEnabledFlag : null;
            updateRegistration(28, nextEnabledFlagField);
            if (nextEnabledFlagField != null) {
                nextEnabledFlag = nextEnabledFlagField.get();
            }
        }
        // 0xe0000000 is bit 29 (0x20000000) combined with bits 30 and 31.
        if ((dirtyFlags & 0xe0000000L) != 0) {
            ObservableField<String> nextTextField = viewModel != null ? viewModel.nextText : null;
            updateRegistration(29, nextTextField);
            if (nextTextField != null) {
                nextText = nextTextField.get();
            }
        }
        // Listeners are replaced only on a model change or full rebind. With a null model the
        // locals are null, so this detaches every listener the previous pass set.
        if ((dirtyFlags & 0xc0000000L) != 0) {
            this.pauseButton.setOnClickListener(pauseClick);
            this.clearButton.setOnClickListener(clearClick);
            this.appointmentButton.setOnClickListener(appointmentClick);
            this.nextPanel.setOnClickListener(nextClueClick);
            this.saveNextButton.setOnClickListener(saveNextClick);
            this.overButton.setOnClickListener(overClick);
            // The old watcher is removed before the new one is added, so each edit field carries
            // exactly one watcher from this binding.
            this.boundNameWatcher = swapWatcher(this.nameEdit, this.boundNameWatcher, nameWatcher);
            this.boundPhoneWatcher = swapWatcher(this.phoneEdit, this.boundPhoneWatcher, phoneWatcher);
            // One listener serves all four radios; the button that changed is passed to it.
            this.radioIng.setOnCheckedChangeListener(statusCheckListener);
            this.radioInvalid.setOnCheckedChangeListener(statusCheckListener);
            this.radioIntention.setOnCheckedChangeListener(statusCheckListener);
            this.radioConsumer.setOnCheckedChangeListener(statusCheckListener);
        }
        // This block runs after the watchers were installed above, so on a full bind the model's
        // name and phone watchers see the initial text. setText skips equal text, so an edit the
        // user just typed is not echoed back.
        if ((dirtyFlags & 0xc0000001L) != 0) {
            setText(this.nameEdit, currentName);
            setText(this.phoneEdit, currentPhone);
        }
        if ((dirtyFlags & 0xc0000002L) != 0) {
            setText(this.nextName, nextClueName);
            setText(this.nextPhone, nextCluePhone);
        }
        if ((dirtyFlags & 0xc0000004L) != 0) {
            this.autoCallText.setVisibility(autoCallVisible);
        }
        if ((dirtyFlags & 0xc0000008L) != 0) {
            this.autoCallHint.setVisibility(autoCallHintVisible);
        }
        if ((dirtyFlags & 0xc0000010L) != 0) {
            this.countdownSecond.setVisibility(autoCallLayoutVisible);
        }
        if ((dirtyFlags & 0xc0000020L) != 0) {
            setText(this.countdownSecond, countDownText);
        }
        if ((dirtyFlags & 0xc0000040L) != 0) {
            // Only an actual change of state reaches the checked-change listener installed above.
            setChecked(this.radioIng, ingChecked);
        }
        if ((dirtyFlags & 0xc0000080L) != 0) {
            setChecked(this.radioInvalid, invalidChecked);
        }
        if ((dirtyFlags & 0xc0000100L) != 0) {
            setChecked(this.radioIntention, intentionChecked);
        }
        if ((dirtyFlags & 0xc0000200L) != 0) {
            setChecked(this.radioConsumer, consumerChecked);
        }
        // One flag enables or disables all four status radios together.
        if ((dirtyFlags & 0xc0000400L) != 0) {
            this.radioIng.setEnabled(chooseEnabled);
            this.radioInvalid.setEnabled(chooseEnabled);
            this.radioIntention.setEnabled(chooseEnabled);
            this.radioConsumer.setEnabled(chooseEnabled);
        }
        if ((dirtyFlags & 0xc0000800L) != 0) {
            this.saveNextButton.setEnabled(saveEnabled);
        }
        if ((dirtyFlags & 0xc0001000L) != 0) {
            this.overButton.setEnabled(overEnabled);
        }
        // A single flag governs both the name and the phone field.
        if ((dirtyFlags & 0xc0002000L) != 0) {
            this.nameEdit.setEnabled(callEnabled);
            this.phoneEdit.setEnabled(callEnabled);
        }
        if ((dirtyFlags & 0xc0004000L) != 0) {
            // The icon goes on the left of the text; a null drawable removes it.
            this.nextText.setCompoundDrawablesWithIntrinsicBounds(nextStatusIcon, null, null, null);
        }
        if ((dirtyFlags & 0xc0008000L) != 0) {
            this.appointmentButton.setImageDrawable(appointmentIcon);
        }
        if ((dirtyFlags & 0xc0010000L) != 0) {
            setText(this.callStatusText, callStatusText);
        }
        if ((dirtyFlags & 0xc0020000L) != 0) {
            this.nextPanel.setVisibility(lastClueGone);
        }
        if ((dirtyFlags & 0xc0040000L) != 0) {
            this.nameWarning.setVisibility(nameWarningVisible);
        }
        if ((dirtyFlags & 0xc0080000L) != 0) {
            this.callStatusText.setVisibility(callStatusVisible);
        }
        if ((dirtyFlags & 0xc0100000L) != 0) {
            this.saveNextButton.setVisibility(pauseVisible);
        }
        if ((dirtyFlags & 0xc0200000L) != 0) {
            this.overButton.setVisibility(overVisible);
        }
        if ((dirtyFlags & 0xc0400000L) != 0) {
            this.pauseButton.setVisibility(pauseButtonVisible);
        }
        if ((dirtyFlags & 0xc0800000L) != 0) {
            this.clearButton.setVisibility(clearVisible);
        }
        if ((dirtyFlags & 0xc1000000L) != 0) {
            this.clearedLabel.setVisibility(clearGone);
        }
        if ((dirtyFlags & 0xc2000000L) != 0) {
            // A null colour leaves the line's earlier background in place, unlike the other
            // blocks, which apply null values.
            if (nameColor != null) {
                this.nameLine.setBackgroundColor(nameColor);
            }
        }
        if ((dirtyFlags & 0xc4000000L) != 0) {
            if (phoneColor != null) {
                this.phoneLine.setBackgroundColor(phoneColor);
            }
        }
        if ((dirtyFlags & 0xc8000000L) != 0) {
            // A null drawable removes the panel's background.
            this.nextPanel.setBackground(nextBackground);
        }
        if ((dirtyFlags & 0xd0000000L) != 0) {
            // setOnClickListener above can make the panel clickable. Since this block always runs
            // later in the same pass whenever that one runs, this flag decides the final clickable
            // state.
            this.nextPanel.setClickable(nextEnabledFlag);
        }
        if ((dirtyFlags & 0xe0000000L) != 0) {
            setText(this.nextText, nextText);
        }
    }

    /**
     * Sets the text only when it differs, so an edit field keeps its cursor and its watcher is not
     * called again for the text it has just reported.
     */
    private static void setText(TextView view, CharSequence text) {
        // Two cheap checks return early: the same object, or null against empty text. For example,
        // null new text over "" does nothing.
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Compares content regardless of CharSequence type. A String "123" against styled text
        // reading "123" is skipped, so the cursor stays put and watchers do not fire.
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }

    /**
     * Avoids firing the OnCheckedChangeListener when the state would not change.
     */
    private static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * A null new watcher just removes the old one. The return value is what the caller stores as
     * the bound watcher for the next swap.
     */
    private static TextWatcher swapWatcher(EditText view, TextWatcher oldWatcher, TextWatcher newWatcher) {
        if (oldWatcher != null) {
            view.removeTextChangedListener(oldWatcher);
        }
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
        return newWatcher;
    }

    public static FragmentSaleClueCallOutDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other view is refused with an
        // exception naming its tag.
        if (!"layout/fragment_sale_clue_call_out_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSaleClueCallOutDetailBinding(bindingComponent, view);
    }

    /**
     * Forwards pauseButton clicks to the model set at the last bind.
     */
    public static class ClickDelegateA implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        /**
         * Returns itself so the caller can use the result directly as the listener, or null when
         * there is no model.
         */
        public ClickDelegateA setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Uses the model stored by the last setViewModel call.
            this.viewModel.onPauseClick(view);
        }
    }

    /**
     * Same pattern as ClickDelegateA; clicks on clearButton go to the model's onClearClick.
     */
    public static class ClickDelegateB implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        public ClickDelegateB setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onClearClick(view);
        }
    }

    /**
     * Same pattern; appointmentButton clicks go to onAppointmentClick.
     */
    public static class ClickDelegateC implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        public ClickDelegateC setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onAppointmentClick(view);
        }
    }

    /**
     * Same pattern; clicks on nextPanel go to onNextClueClick, and nextEnabledFlag controls
     * whether the panel is clickable.
     */
    public static class ClickDelegateD implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        public ClickDelegateD setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onNextClueClick(view);
        }
    }

    /**
     * Same pattern; saveNextButton clicks go to onSaveNextClick.
     */
    public static class ClickDelegateE implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        public ClickDelegateE setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onSaveNextClick(view);
        }
    }

    /**
     * Same pattern; overButton clicks go to onOverClick.
     */
    public static class ClickDelegateF implements View.OnClickListener {
        private SaleClueCallOutViewModel viewModel;

        public ClickDelegateF setViewModel(SaleClueCallOutViewModel viewModel) {
            this.viewModel = viewModel;
            // A null model yields a null listener.
            return this.viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onOverClick(view);
        }
    }
}
