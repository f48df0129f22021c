/*
 * Builds a centered, full-width dialog from one layout, binds its views into static fields, then
 * fills the header and the numbered rule list from the caller's selector and level numbers.
 * showLeve picks one of three single-ranking fillers from flag. showCaseOrLive goes through
 * setCaseOrLive, which can also pick a two-ranking filler; that filler joins two level strings
 * with "和" and reveals an extra case-rule section. Each filler writes the header and then the rule
 * rows. The show methods attach releaseOnDismiss last, so the bindings are cleared once the dialog
 * closes, or at once if it never showed.
 */
package com.gensee.kzkt_res;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Helper that builds and shows the level dialog. The static view fields point at the layout
 * inflated by the latest show call until its dialog closes, and every set* helper writes through
 * them, so the helpers must run only after a show method has bound them.
 */
public class LeveUtils {

    /**
     * Every view field below belongs to the layout inflated by the latest show call; tv_rule also
     * serves as the identity marker that releaseOnDismiss checks.
     */
    private static TextView tv_rule;
    /**
     * Bound only by showCaseOrLive and written only by setHighLive and setHighCase, so after
     * showLeve it still holds whatever the last clear or show left.
     */
    private static TextView high_caserulevoice;
    private static TextView tv_privilege;
    /**
     * linear_case_rule has the same lifecycle as high_caserulevoice: only showCaseOrLive binds it,
     * and only the two-ranking fillers reveal it.
     */
    private static LinearLayout linear_rule, linear_case_rule, linear_live;
    private static TextView tv_live_vip;
    private static TextView tv_high_live;
    private static TextView tv_high_case;
    /**
     * Medal image slot; the single-ranking fillers set it with setImageResource, and level 1 makes
     * it INVISIBLE, so the header keeps its space.
     */
    private static ImageView tv_live;
    /**
     * Holds the line formatted from a string resource with sub, plus count for levels above 1.
     */
    private static TextView tv_high;
    /**
     * Rule row one is this title with tv_high_rule; the middle, primary, commen/commem and five
     * pairs form rows two to five, title first.
     */
    private static TextView high_rulevoice;
    private static TextView tv_high_rule;
    private static TextView tv_middle;
    private static TextView tv_middle_rule;
    private static TextView tv_primary;
    private static TextView tv_primary_rule;
    private static TextView tv_commen;
    private static TextView tv_commem_rule;
    private static TextView tv_five;
    private static TextView tv_five_rule;

    /**
     * Shows the dialog for one ranking, chosen by flag: 0 runs setVoice, 1 setLive and 2
     * setCaseLive, each with voicelevel as the level; any other flag leaves the layout's own
     * texts. Views are bound first because the listeners and fillers read the static fields, and
     * releaseOnDismiss runs last because it may clear them immediately.
     */
    public static void showLeve(final Activity activity, int flag, int voicelevel, int count, int sub) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        final View inflate = View.inflate(activity, R.layout.item_categroy_layout_voice, null);
        tv_rule = (TextView) inflate.findViewById(R.id.tv_rule);
        tv_privilege = (TextView) inflate.findViewById(R.id.tv_privilege);
        tv_live_vip = (TextView) inflate.findViewById(R.id.tv_live_vip);
        tv_high_live = (TextView) inflate.findViewById(R.id.tv_high_live);
        tv_high_case = (TextView) inflate.findViewById(R.id.tv_high_case);
        tv_live = (ImageView) inflate.findViewById(R.id.tv_live);
        linear_live = (LinearLayout) inflate.findViewById(R.id.linear_live);
        linear_rule = (LinearLayout) inflate.findViewById(R.id.linear_rule);
        tv_high = (TextView) inflate.findViewById(R.id.tv_high);
        high_rulevoice = (TextView) inflate.findViewById(R.id.high_rulevoice);
        tv_high_rule = (TextView) inflate.findViewById(R.id.tv_high_rule);
        tv_middle = (TextView) inflate.findViewById(R.id.tv_middle);
        tv_middle_rule = (TextView) inflate.findViewById(R.id.tv_middle_rule);
        tv_primary = (TextView) inflate.findViewById(R.id.tv_primary);
        tv_primary_rule = (TextView) inflate.findViewById(R.id.tv_primary_rule);
        tv_commen = (TextView) inflate.findViewById(R.id.tv_commen);
        tv_commem_rule = (TextView) inflate.findViewById(R.id.tv_commem_rule);
        tv_five = (TextView) inflate.findViewById(R.id.tv_five);
        tv_five_rule = (TextView) inflate.findViewById(R.id.tv_five_rule);
        Button btn = (Button) inflate.findViewById(R.id.button_know);
        dialog.setContentView(inflate);
        // With cancelling off, a back press does not close the dialog; the button_know listener is
        // the only place in this code that dismisses it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        // The width is written straight into the window's attribute object and set to the display
        // width, so the dialog spans the screen horizontally.
        window.getAttributes().width = activity.getWindowManager().getDefaultDisplay().getWidth(); //宽度填满屏幕
        // The cast requires activity to be a BaseActivity, or it throws ClassCastException. If the
        // activity is finishing, the dialog is not shown, and releaseOnDismiss then clears the
        // fields right after the filler has written into them.
        if (activity != null && !dialog.isShowing() && !((BaseActivity) activity).isFinishing()) {
            dialog.show();
        }
        // The isShowing check keeps a second tap from dismissing an already closed dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Swaps the summary for the rule list: the rule link, VIP label, level text and live
        // section are hidden and linear_rule is shown. The listener reads the static fields at tap
        // time, so it acts on whichever layout is bound at that moment.
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_rule.setVisibility(View.GONE);
                tv_live_vip.setVisibility(View.GONE);
                tv_high_live.setVisibility(View.GONE);
                linear_live.setVisibility(View.GONE);
                linear_rule.setVisibility(View.VISIBLE);
            }
        });
        if (flag == 0) {
            setVoice(activity, voicelevel, count, sub);
        } else if (1 == flag) {
            setLive(activity, voicelevel, count, sub);
        } else if (2 == flag) {
            setCaseLive(activity, voicelevel, count, sub);
        }
        releaseOnDismiss(dialog, inflate);
    }

    /**
     * Clears the static bindings once this dialog is done with. The dismiss listener first checks
     * that tv_rule still refers to this layout's view, so dismissing an older dialog after a newer
     * show call leaves the newer bindings in place. A dialog that never showed is cleared at once
     * instead; this is correct only because both show methods call this after their fillers have
     * run.
     */
    private static void releaseOnDismiss(Dialog dialog, final View inflate) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A reference comparison: findViewById on this layout returns the same object the
                // show method stored, so equality means no later show call has rebound the fields.
                if (tv_rule == inflate.findViewById(R.id.tv_rule)) {
                    clearViews();
                }
            }
        });
        // Covers the case where show was skipped because the activity was finishing; without it
        // the fields would keep that unshown layout until the next show call.
        if (!dialog.isShowing()) {
            clearViews();
        }
    }

    /**
     * Resets every view field, including the two that only showCaseOrLive binds, so the static
     * fields hold no views from a closed dialog.
     */
    private static void clearViews() {
        tv_rule = null;
        high_caserulevoice = null;
        tv_privilege = null;
        linear_rule = null;
        linear_case_rule = null;
        linear_live = null;
        tv_live_vip = null;
        tv_high_live = null;
        tv_high_case = null;
        tv_live = null;
        tv_high = null;
        high_rulevoice = null;
        tv_high_rule = null;
        tv_middle = null;
        tv_middle_rule = null;
        tv_primary = null;
        tv_primary_rule = null;
        tv_commen = null;
        tv_commem_rule = null;
        tv_five = null;
        tv_five_rule = null;
    }

    /**
     * Same dialog setup as showLeve, but it also binds high_caserulevoice and linear_case_rule,
     * which setHighLive and setHighCase write to; those two fillers are therefore reachable only
     * through this method. The filler is chosen in setCaseOrLive from requestcode and the two
     * level numbers.
     */
    public static void showCaseOrLive(final Activity activity, int requestcode, int voicelevel, int level, int count, int sub) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        final View inflate = View.inflate(activity, R.layout.item_categroy_layout_voice, null);
        tv_rule = (TextView) inflate.findViewById(R.id.tv_rule);
        high_caserulevoice = (TextView) inflate.findViewById(R.id.high_caserulevoice);
        tv_privilege = (TextView) inflate.findViewById(R.id.tv_privilege);
        tv_live_vip = (TextView) inflate.findViewById(R.id.tv_live_vip);
        tv_high_live = (TextView) inflate.findViewById(R.id.tv_high_live);
        tv_high_case = (TextView) inflate.findViewById(R.id.tv_high_case);
        tv_live = (ImageView) inflate.findViewById(R.id.tv_live);
        linear_live = (LinearLayout) inflate.findViewById(R.id.linear_live);
        linear_rule = (LinearLayout) inflate.findViewById(R.id.linear_rule);
        tv_high = (TextView) inflate.findViewById(R.id.tv_high);
        high_rulevoice = (TextView) inflate.findViewById(R.id.high_rulevoice);
        tv_high_rule = (TextView) inflate.findViewById(R.id.tv_high_rule);
        tv_middle = (TextView) inflate.findViewById(R.id.tv_middle);
        tv_middle_rule = (TextView) inflate.findViewById(R.id.tv_middle_rule);
        tv_primary = (TextView) inflate.findViewById(R.id.tv_primary);
        tv_primary_rule = (TextView) inflate.findViewById(R.id.tv_primary_rule);
        tv_commen = (TextView) inflate.findViewById(R.id.tv_commen);
        tv_commem_rule = (TextView) inflate.findViewById(R.id.tv_commem_rule);
        tv_five = (TextView) inflate.findViewById(R.id.tv_five);
        tv_five_rule = (TextView) inflate.findViewById(R.id.tv_five_rule);
        linear_case_rule = (LinearLayout) inflate.findViewById(R.id.linear_case_rule);
        Button btn = (Button) inflate.findViewById(R.id.button_know);
        dialog.setContentView(inflate);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        window.getAttributes().width = activity.getWindowManager().getDefaultDisplay().getWidth(); //宽度填满屏幕
        if (activity != null && !dialog.isShowing() && !((BaseActivity) activity).isFinishing()) {
            dialog.show();
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_rule.setVisibility(View.GONE);
                tv_live_vip.setVisibility(View.GONE);
                tv_high_live.setVisibility(View.GONE);
                linear_live.setVisibility(View.GONE);
                linear_rule.setVisibility(View.VISIBLE);
            }
        });
        // Must run before releaseOnDismiss, which may null the fields at once when the dialog did
        // not show.
        setCaseOrLive(activity, requestcode, voicelevel, level, count, sub);
        releaseOnDismiss(dialog, inflate);
    }

    /**
     * For requestcode 0, level 0 shows only the voicelevel ranking through setCaseLive, and any
     * other level combines both through setHighCase. For requestcode 1, voicelevel 0 shows only
     * level through setLive, and otherwise setHighLive combines both. Any other requestcode falls
     * back to setCaseLive. Example: requestcode 1, voicelevel 3, level 2 calls setHighLive with
     * voicelevel 3 and caseLevel 2, and branch 2 uses the primary format string.
     */
    private static void setCaseOrLive(Activity activity, int requestcode, int voicelevel, int level, int count, int sub) {
        if (requestcode == 0) {
            if (level == 0) {
                setCaseLive(activity, voicelevel, count, sub);
            } else {
                setHighCase(activity, voicelevel, level, count, sub);
            }
        } else if (requestcode == 1) {
            if (voicelevel == 0) {
                setLive(activity, level, count, sub);
            } else {
                setHighLive(activity, voicelevel, level, count, sub);
            }
        } else {
            setCaseLive(activity, voicelevel, count, sub);
        }
    }

    /**
     * Fills a header naming two levels: caseLevel as a kind-1 level string with a getMedalRes
     * medal, and voicelevel as a kind-2 string with a getCaseMedalRes medal. Only caseLevel
     * chooses the branch and format string: 1 common with sub only, then 2 primary, 3 middle, 4
     * high with sub then count. Other values leave the header as inflated but still fill the case
     * rules and reveal the case-rule section.
     */
    private static void setHighLive(Activity activity, int voicelevel, int caseLevel, int count, int sub) {
        // In the lowest tier there is no privilege line and no medal image, and the joining "和"
        // ends the first text instead of starting the second.
        if (1 == caseLevel) {
            tv_privilege.setVisibility(View.GONE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_high_case.setText(KzktInfo.getLevelString(caseLevel, 1) + "和");
            tv_high_live.setText(KzktInfo.getLevelString(voicelevel, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.common), String.valueOf(sub)));
            tv_live.setVisibility(View.INVISIBLE);
        } else if (2 == caseLevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(caseLevel, 1));
            tv_high_live.setText("和" + KzktInfo.getLevelString(voicelevel, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.primary), String.valueOf(sub), String.valueOf(count)));
            // Medals go to the right of each text as compound drawables, and only when the
            // resource id is nonzero. setBounds comes first because setCompoundDrawables draws
            // with the drawable's current bounds, which would otherwise be empty.
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        } else if (3 == caseLevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(caseLevel, 1));
            tv_high_live.setText("和" + KzktInfo.getLevelString(voicelevel, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.middle), String.valueOf(sub), String.valueOf(count)));
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        } else if (4 == caseLevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(caseLevel, 1));
            tv_high_live.setText("和" + KzktInfo.getLevelString(voicelevel, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.high), String.valueOf(sub), String.valueOf(count)));
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        }
        // The rule rows are filled first, then the two case-rule extras that only the two-ranking
        // fillers reveal; both extras exist only when showCaseOrLive bound them.
        setCaseRule();
        high_caserulevoice.setVisibility(View.VISIBLE);
        linear_case_rule.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of setHighLive with the roles swapped: voicelevel chooses the branch and format
     * string and comes first as a kind-2 string with a getCaseMedalRes medal, followed by
     * caseLevel as a kind-1 string with a getMedalRes medal. Example: voicelevel 2 and caseLevel 4
     * give the kind-2 string for 2, then "和" and the kind-1 string for 4, formatted with the
     * primary string.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private static void setHighCase(Activity activity, int voicelevel, int caseLevel, int count, int sub) {
        // In the lowest tier both level strings share tv_high_live as one text joined by "和", and
        // tv_high_case keeps its inflated visibility.
        if (1 == voicelevel) {
            tv_privilege.setVisibility(View.GONE);
            tv_high_live.setText(KzktInfo.getLevelString(voicelevel, 2) + "和" + KzktInfo.getLevelString(caseLevel, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.common), String.valueOf(sub)));
            tv_live.setVisibility(View.INVISIBLE);
        } else if (2 == voicelevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(voicelevel, 2));
            tv_high_live.setText("和" + KzktInfo.getLevelString(caseLevel, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.primary), String.valueOf(sub), String.valueOf(count)));
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        } else if (3 == voicelevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(voicelevel, 2));
            tv_high_live.setText("和" + KzktInfo.getLevelString(caseLevel, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.middle), String.valueOf(sub), String.valueOf(count)));
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        } else if (4 == voicelevel) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_high_case.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_case.setText(KzktInfo.getLevelString(voicelevel, 2));
            tv_high_live.setText("和" + KzktInfo.getLevelString(caseLevel, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.high), String.valueOf(sub), String.valueOf(count)));
            if (KzktInfo.getCaseMedalRes(voicelevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getCaseMedalRes(voicelevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_case.setCompoundDrawables(null, null, mipmap, null);
            }
            if (KzktInfo.getMedalRes(caseLevel) != 0) {
                Drawable mipmap = activity.getResources().getDrawable(KzktInfo.getMedalRes(caseLevel));
                mipmap.setBounds(0, 0, mipmap.getMinimumWidth(), mipmap.getMinimumHeight());
                tv_high_live.setCompoundDrawables(null, null, mipmap, null);
            }
        }
        setCaseRule();
        high_caserulevoice.setVisibility(View.VISIBLE);
        linear_case_rule.setVisibility(View.VISIBLE);
    }

    /**
     * Single-ranking header using kind-2 level strings, with the medal image taken from
     * getCaseMedalRes for the same level number. The annotation silences lint's format-string
     * checks, so nothing verifies at build time that the arguments (sub before count) match each
     * resource's placeholders.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private static void setCaseLive(Activity activity, int level, int count, int sub) {
        if (1 == level) {
            tv_privilege.setVisibility(View.GONE);
            tv_high_live.setText(KzktInfo.getLevelString(level, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.common), String.valueOf(sub)));
            tv_live.setVisibility(View.INVISIBLE);
        } else if (2 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.primary), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getCaseMedalRes(2));
        } else if (3 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.middle), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getCaseMedalRes(3));
        } else if (4 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 2));
            tv_high.setText(String.format(activity.getResources().getString(R.string.high), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getCaseMedalRes(4));
        }
        setCaseRule();
    }

    /**
     * Fills the four numbered rule rows with case titles and their resource texts, and hides the
     * fifth row. setCaseLive, setHighLive and setHighCase all end here, so both combined headers
     * show the case rules.
     */
    private static void setCaseRule() {
        high_rulevoice.setText("1、认证高级案例分享人 ");
        tv_high_rule.setText(R.string.rule_high_caselive);

        tv_middle.setText("2、认证中级案例分享人");
        tv_middle_rule.setText(R.string.rule_middle_caselive);

        tv_primary.setText("3、认证初级案例分享人");
        tv_primary_rule.setText(R.string.rule_primary_caselive);

        tv_commen.setText("4、普通案例分享人");
        tv_commem_rule.setText(R.string.rule_common_caselive);

        tv_five.setVisibility(View.GONE);
        tv_five_rule.setVisibility(View.GONE);
    }

    /**
     * Single-ranking header with kind-1 level strings and getMedalRes medals, followed by the rule
     * rows from setLiveRule. Example: level 3 shows getLevelString(3, 1), formats the middle
     * string with sub and count, and sets getMedalRes(3) as the image.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private static void setLive(Activity activity, int level, int count, int sub) {
        if (1 == level) {
            tv_privilege.setVisibility(View.GONE);
            tv_high_live.setText(KzktInfo.getLevelString(level, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.common), String.valueOf(sub)));
            tv_live.setVisibility(View.INVISIBLE);
        } else if (2 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.primary), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(2));
        } else if (3 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.middle), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(3));
        } else if (4 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 1));
            tv_high.setText(String.format(activity.getResources().getString(R.string.high), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(4));
        }
        setLiveRule();


    }

    /**
     * Same row layout as setCaseRule, with the live titles and rule_*_live resources; the fifth
     * row is hidden here as well.
     */
    private static void setLiveRule() {
        high_rulevoice.setText("1、认证高级远程讲师");
        tv_high_rule.setText(R.string.rule_high_live);

        tv_middle.setText("2、认证中级远程讲师");
        tv_middle_rule.setText(R.string.rule_middle_live);

        tv_primary.setText("3、认证初级远程讲师");
        tv_primary_rule.setText(R.string.rule_primary_live);

        tv_commen.setText("4、普通远程讲师 ");
        tv_commem_rule.setText(R.string.rule_common_live);

        tv_five.setVisibility(View.GONE);
        tv_five_rule.setVisibility(View.GONE);
    }

    /**
     * Uses kind-0 level strings and voice-specific format strings, with getMedalRes images as in
     * setLive. Unlike the other single-ranking fillers it writes the rule rows itself, and the
     * third row's rule text is a literal rather than a string resource.
     */
    private static void setVoice(Activity activity, int level, int count, int sub) {
        if (1 == level) {
            tv_privilege.setVisibility(View.GONE);
            tv_high_live.setText(KzktInfo.getLevelString(level, 0));
            tv_high.setText(String.format(activity.getResources().getString(R.string.common_voice), String.valueOf(sub)));
            tv_live.setVisibility(View.INVISIBLE);
        } else if (2 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 0));
            tv_high.setText(String.format(activity.getResources().getString(R.string.primary_voice), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(2));
        } else if (3 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 0));
            tv_high.setText(String.format(activity.getResources().getString(R.string.middle_voice), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(3));
        } else if (4 == level) {
            tv_privilege.setVisibility(View.VISIBLE);
            tv_live_vip.setText(R.string.high_voce);
            tv_high_live.setText(KzktInfo.getLevelString(level, 0));
            tv_high.setText(String.format(activity.getResources().getString(R.string.highVoice), String.valueOf(sub), String.valueOf(count)));
            tv_live.setImageResource(KzktInfo.getMedalRes(4));
        }
        // Rule rows are written whatever the level, so even a level outside 1 to 4 gets a complete
        // rule list under an unchanged header.
        high_rulevoice.setText("1、认证高级音频主播");
        tv_high_rule.setText(R.string.high_voice);

        tv_middle.setText("2、认证中级音频主播");
        tv_middle_rule.setText(R.string.middle_rule_voice);

        tv_primary.setText("3、认证初级音频主播");
        tv_primary_rule.setText("- 完成音频主播技能培训课程学习，打造魅力音频之言之有理（远程）、打造魅力音频之言之有序（远程）、打造魅力音频之言之有料（远程）、打造魅力音频之言之有情（远程）\n" +
                "- 有至少1条音频的播放人数≥1000\n");

        tv_commen.setText("4、普通音频主播");
        tv_commem_rule.setText(R.string.commen_rule_voice);

        tv_five.setVisibility(View.GONE);
        tv_five_rule.setVisibility(View.GONE);
    }


}
