/*
 * Decides whether the user falls under EEA consent rules, keeps that decision and the user's
 * answer in shared preferences, and shows a privacy dialog that records the choice.
 * resolveGdprStatus starts an asynchronous consent-info request through the Google consent SDK
 * when isRequestingConsent is false. It then answers at once from the stored "con_eea" flag, the
 * detected country code, a region check and a remote "e" list. fetchGdprStatus wraps it and logs
 * changes, and updateConsent combines it with the stored "firebase_consent" answer. showDialog
 * loads remote config into the static remoteConfig field before ConsentDialog reads it, and the
 * dialog's buttons and dismissal write the flags the other methods read.
 */
package app.consent;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdWaterfall;
import app.json.wrap.JsonArrayWrapper;
import app.json.wrap.JsonObjectWrapper;
import app.ui.actions.AppSettings;
import app.util.Prefs;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.CountryDetector;
import app.util.DisplayUtil;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.JsonData;
import app.util.ViewIds;
import app.util.ServerApi;
import app.util.Stopwatch;
import music.musica.musicplayer.R;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GdprConsent {

    /**
     * While true, resolveGdprStatus issues no new consent-info request. It is cleared on a failed
     * update and at the start of the weekly vendor sync, and set true again only after vendor ids
     * are stored.
     */
    public static boolean isRequestingConsent=false;

    /**
     * Reset by showDialog before and after the dialog is shown; the static block backdates it at
     * class load, before any reset.
     */
    public static Stopwatch dialogClock = new Stopwatch();
    static {
        dialogClock.backdateOneYear();
    }
    /**
     * Filled by showDialog and read by ConsentDialog for the "d" partner names; if the fetch
     * throws, the earlier value is kept, and if that is null no extra partners are listed.
     */
    public static JsonData remoteConfig;
    /**
     * Last result of fetchGdprStatus, used only to log when the status changes; null until the
     * first call or while the status is unknown.
     */
    public static Boolean gdprStatusCache =null;
    /**
     * Last result of updateConsent, used only to log when the consent answer changes.
     */
    public static Boolean consentStatusCache =null;
    /**
     * Set true only after a non-empty remote "e" list was scanned with no match; for the rest of
     * the process resolveGdprStatus then returns false before any country lookup.
     */
    public static Boolean cachedNotEea =null;

    
    /**
     * Lets the "loc_att" counter advance at most once per process while the country code is still
     * 0.
     */
    public static boolean locationChecked = false;

    public static boolean isNonPersonalized() {
        // "gdpr_np" defaults to false and is not written anywhere in this class.
        return Prefs.getInstance(AppContext.instance).getBoolean("gdpr_np", false);
    }
    /**
     * Parses "gdpr_vl", which resolveGdprStatus stores with List.toString. For example "[12, 45]"
     * loses its brackets, splits into "12" and " 45", and after trimming yields [12, 45]. The
     * length test skips both an unset "" and an empty "[]"; a non-numeric entry throws
     * NumberFormatException to the caller.
     */
    public static List<Integer> getVendorIds() {
        String vendorSt=Prefs.getInstance(AppContext.instance).getString("gdpr_vl", "");
        List<Integer> ids = new ArrayList<Integer>();

        if(vendorSt!=null&&vendorSt.length()>2)
        {
            String[] vendorIds=vendorSt.substring(1,vendorSt.length()-1).split(",");
            for(String id : vendorIds) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /**
     * Runs only while "con_eea" is unset. It forces a fresh country detection, and for a code
     * outside the listed set calls fetchGdprStatus, whose resolveGdprStatus can start the consent
     * request and store the flag. Any throwable is logged, not rethrown.
     */
    public static void checkConsentStatus() {
        try {
            if(!isEeaConsent(AppContext.instance))
            {
                CountryDetector.resetCountry(false);
                int country=CountryDetector.ensureCountryDetected(AppContext.instance);
                boolean isEea=false;
                // The same case list appears in resolveGdprStatus, and changing one without the
                // other makes the two disagree. Here code 0 is in the EEA set, whereas
                // resolveGdprStatus returns null for 0 before reaching its list.
                switch(country)
                {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 9:
                    case 12:
                    case 13:
                    case 17:
                    case 19:
                    case 23:
                    case 24:
                    case 25:
                    case 27:
                    case 29:
                    case 37:
                    case 45:
                    case 47:
                    case 48:
                    case 49:
                    case 54:
                    case 57:
                    case 60:
                    case 61:
                    case 68:
                    case 70:
                    case 71:
                    case 72:
                    case 85:
                    case 86:
                    case 88:
                    case 91:
                    case 92:
                    case 101:
                        isEea = true;
                        break;
                }
                if (!isEea) {
                    Boolean result = fetchGdprStatus(AppContext.instance);
                    if(result!=null&&result){
                    }
                }
            }

        } catch (Throwable t) {
            LogManager.logThrowable(t, true);
        }

    }

    /**
     * Returns resolveGdprStatus's three-way answer: true when EEA rules apply, false when they do
     * not, null when unknown. A SecurityException is swallowed and gives null; any other exception
     * propagates.
     */
    public static Boolean fetchGdprStatus(Context context)
    {
        Boolean result = null;
        try {
            result =resolveGdprStatus(context);
        } catch (SecurityException ignored) {

        }

        // While the status stays null the first test is true on every call, so the "not sure" line
        // is logged each time.
        if(gdprStatusCache ==null||gdprStatusCache !=result)
        {
            gdprStatusCache =result;
            if(result ==null)
            {
                LogTags.GDPR("We aren't quite sure about GDPR yet");
            }
            else if(result)
            {
                LogTags.GDPR("User is subject to GDPR");
            }
            else
            {
                LogTags.GDPR("User is not subject to GDPR");
            }
        }

        return result;
    }

    /**
     * True when the user accepted in the dialog, or when fetchGdprStatus reports false. Without
     * stored acceptance, a null or true status gives false. For example, an unknown country with
     * no stored answer yields false.
     */
    public static boolean updateConsent(Context context)
    {


        boolean result= isFirebaseConsent(context);
        if(!result)
        {
            Boolean gdprStatus =fetchGdprStatus(context);
            if(gdprStatus==null||gdprStatus)
            {
                result=false;
            }
            else
            {
                result=true;
            }
        }


        if(consentStatusCache ==null|| consentStatusCache !=result)
        {
            consentStatusCache =result;
            // Calls fetchGdprStatus a second time only for logging, and logs the consent line only
            // when the user is subject to the rules.
            Boolean gdprStatus =fetchGdprStatus(context);
            if(gdprStatus!=null&&gdprStatus)
            {
                if(result)
                    LogTags.GDPR("User has provided consent");
                else
                    LogTags.GDPR("User has not provided consent");
            }
        }

        return result;
    }

    public static boolean isFirebaseConsent(Context context){
        // Written true only by the dialog's positive button.
        boolean result=Prefs.getInstance(context).getBoolean("firebase_consent", false);

        return result;
    }

    public static boolean isEeaConsent(Context context){

        // Once set by markEeaConsent this flag is never cleared here, so resolveGdprStatus answers
        // true at once from then on.
        boolean result=Prefs.getInstance(context).getBoolean("con_eea", false);

        return result;
    }

    public static void markEeaConsent(Context context){

        Prefs.getInstance(context).putBoolean("con_eea", true);
    }

    /**
     * Sends code 62 and sets "gdpr_dia"; a failure in either step is logged.
     */
    public static void markDialogShown(Activity activity)
    {
        try {
            ServerApi.sendCode62(activity);
            Prefs.getInstance(activity).putBoolean("gdpr_dia", true);
        } catch (Throwable t) {
            LogManager.logThrowable(t, true);
        }
    }

    /**
     * True when "gdpr_t" is more than 24 hours old. An unset value of 0 always counts as due.
     * Because showDialog writes "gdpr_t" only on the first showing, the result stays true from one
     * day after that showing. For example, a first showing 25 hours ago gives a timestamp below
     * now minus one day, so the result is true.
     */
    public static boolean isDialogDue(Context context){
        long oneDay = TimeUnit.DAYS.toMillis(1);
        long dueTimestamp= System.currentTimeMillis()-oneDay;
        long lastTimestamp= Prefs.getInstance(context).getLong("gdpr_t", 0L);
        return lastTimestamp<dueTimestamp;
    }

    /**
     * Loads remote config on the calling thread before posting to the UI thread, so the dialog's
     * onCreateView can read remoteConfig. The arguments matter downstream: "adr" null means the
     * negative button opens no store page, "onFail" true lets dismissal without consent finish the
     * activity, and "iap" true picks the app-purchase sentence.
     */
    public static void showDialog(final GdprTask gdprTask, final Activity activity) {

        try {
            remoteConfig=AppContext.instance.getRemoteConfig(true);
        } catch (Throwable ignored) {

        }
        dialogClock.reset();
        JobRunner.runOnUiThread(new JobRunner.UiTask() {
            @Override
            public void execute()
            {
                try {
                    DialogFragment dialog = new ConsentDialog();

                    Bundle bundle=new Bundle();
                    bundle.putString("adr", null);
                    bundle.putBoolean("themeDialog", false);
                    bundle.putBoolean("onFail", true);
                    bundle.putString("pn", "music.musica.musicplayer");
                    bundle.putBoolean("iap", true);
                    dialog.setArguments(bundle);

                    dialog.show(activity.getFragmentManager(), "gdprdialog");
                    // Only the first showing stores its time; later showings keep it, and
                    // isDialogDue measures from it.
                    if(Prefs.getInstance(activity).getLong("gdpr_t", 0L)==0){
                        Prefs.getInstance(activity).putLong("gdpr_t",System.currentTimeMillis());
                    }

                    dialogClock.reset();
                } catch (Throwable t) {
                    LogManager.logThrowable(t, true);
                }
            }
        });



    }

    /**
     * Stores the current time under "gdpr_ct"; the dialog calls it when the user accepts.
     */
    public static void recordConsentCheck(Context context){

        Prefs.getInstance(context).putLong("gdpr_ct",System.currentTimeMillis());
    }


    /**
     * Returns true when EEA rules apply, false when they do not, or null when the country is not
     * yet known. The consent-info request it may start runs asynchronously and does not affect
     * this call's answer, though its callback can set "con_eea" for later calls. The checks run in
     * order: stored flag, cachedNotEea, country code, region handling for code 30, then the remote
     * "e" list.
     */
    public static Boolean resolveGdprStatus(final Context context)
    {
        boolean adFree = AppSettings.isAdFree();
        if(!isRequestingConsent&&!adFree)
        {
            isRequestingConsent=true;
            ConsentInformation.getInstance(context)
                    .requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // Moves the callback's work to a background thread, since it reads preferences
                    // and may fetch a server record.
                    JobRunner.runBackground(new JobRunner.BackgroundTask() {
                        @Override
                        public void execute() {
                            // Marking here makes every later call return true at the first check.
                            if(ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                                markEeaConsent(context);
                            }
                            boolean eea = isEeaConsent(AppContext.instance);
                            long lastSync = Prefs.getInstance(AppContext.instance).getLong("gdpr_vlsd", 0L);
                            // For example, a never-synced list has lastSync 0, so nextSync is
                            // seven days after the epoch, already past, and the sync runs.
                            long nextSync = TimeUnit.DAYS.toMillis(7) + lastSync;
                            // The stored vendor list is refreshed at most once a week
                            if(eea&&nextSync<System.currentTimeMillis()) {
                                // Cleared before the sync; if no ids end up stored it stays false,
                                // so the next call issues a new request.
                                isRequestingConsent=false;
                                try {
                                    List<AdProvider> adProviders = ConsentInformation.getInstance(context).getAdProviders();
                                    List<Integer> vendorIds = new ArrayList<>();
                                    if(adProviders!=null&&adProviders.size()!=0) {
                                        for (AdProvider provider : adProviders) {
                                            // Each provider id must parse as an int; a non-numeric
                                            // id throws, the outer catch logs it, and nothing is
                                            // stored.
                                            vendorIds.add(Integer.parseInt(provider.getId()));
                                        }
                                    } else {
                                        // When the SDK lists no providers, ids come from
                                        // "company_ids" of the first "ad_network_ids" entry in the
                                        // server record; later entries are ignored.
                                        LogTags.AA();
                                        try {
                                            JsonObjectWrapper adConfig = ServerApi.fetchServerRecord(AppContext.instance);
                                            if(adConfig!=null&&adConfig.json.containsKey("ad_network_ids")) {
                                                JsonArrayWrapper networks = adConfig.getArray("ad_network_ids");
                                                if(networks.length()>0) {
                                                    JsonObjectWrapper network = networks.getObject(0);
                                                    if(network!=null&&network.json.containsKey("company_ids")) {
                                                        JsonArrayWrapper companyIds = network.getArray("company_ids");
                                                        for (int i = 0; i < companyIds.length(); i++) {
                                                            Object companyId = companyIds.array.get(i);
                                                            // Non-Integer values go through their string form,
                                                            // so a value whose text is not an integer throws,
                                                            // and that error is logged.
                                                            vendorIds.add(companyId instanceof Integer ? (Integer) companyId
                                                                    : Integer.valueOf(companyId.toString()));
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Throwable t) {
                                            LogManager.logThrowable(t, true);
                                        }
                                    }
                                    if(vendorIds.size()>0) {
                                        // Stored in List.toString form, which getVendorIds parses;
                                        // the sync time is written only alongside a successful
                                        // store.
                                        Prefs.getInstance(AppContext.instance).putString("gdpr_vl", vendorIds.toString());
                                        Prefs.getInstance(AppContext.instance).putLong("gdpr_vlsd", System.currentTimeMillis());
                                        isRequestingConsent=true;
                                    }
                                } catch (Throwable t) {
                                    LogManager.logThrowable(t, true);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    LogTags.AA();
                    // a failed update lets the next call ask again
                    isRequestingConsent=false;
                }
            });
        }

        // The stored flag wins over every other check.
        if(isEeaConsent(context))
        {
            // We have a cached GDPR result
            return true;
        }

        if(cachedNotEea!=null&&cachedNotEea)
        {
            return false;
        }

        // A code of 0 is handled as not yet known, so the method returns null for it.
        int country=CountryDetector.ensureCountryDetected(context);
        if(country==0){
            if(!locationChecked) {
                if(AppUtils.isNetworkAvailable(context)){
                    // Each process that has network access while the country is unknown adds one
                    // to "loc_att". After six such increments the stored 6 exceeds 5, so the next
                    // qualifying call marks EEA and returns true. Without network access nothing
                    // is counted.
                    if(Prefs.getInstance(context).getInt("loc_att",0)>5)
                    {
                        markEeaConsent(AppContext.instance);
                        return true;
                    }
                    Prefs.getInstance(context).putInt("loc_att",Prefs.getInstance(context).getInt("loc_att",0)+1);
                    locationChecked=true;
                }
            }
            return null;
        }

        boolean isEea=false;
        // Same list as in checkConsentStatus. Code 0 cannot reach it here, and a match sets the
        // sticky flag.
        switch(country)
        {
            case 0:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 17:
            case 19:
            case 23:
            case 24:
            case 25:
            case 27:
            case 29:
            case 37:
            case 45:
            case 47:
            case 48:
            case 49:
            case 54:
            case 57:
            case 60:
            case 61:
            case 68:
            case 70:
            case 71:
            case 72:
            case 85:
            case 86:
            case 88:
            case 91:
            case 92:
            case 101:
                isEea = true;
                break;
        }

        if (isEea)
        {
            markEeaConsent(context);
            return true;
        }

        // Code 30 (US) gets extra handling: the region "CA" is treated as EEA-like, and "UNKNOWN"
        // triggers a background re-detection.
        if(country==30)
        {
            // Region checks run only for code 30. "CA" matches case-insensitively while "UNKNOWN"
            // must match exactly.
            String detectedRegion = CountryDetector.getRegionCode(AppContext.instance);
            if ("CA".equalsIgnoreCase(detectedRegion)) {
                markEeaConsent(AppContext.instance);
                return true;
            }
            if ("UNKNOWN".equals(detectedRegion)) {
                // The re-detection runs in the background, so only later calls can see a new
                // region; this call goes on to the remote list.
                JobRunner.runBackground(new JobRunner.BackgroundTask() {
                    @Override
                    public void execute() {
                        try {
                            CountryDetector.resetCountry(true);
                        } catch (Exception e) {
                            LogManager.logThrowable(e, true);
                        }
                    }
                });
            }
        }

        // Remote "e" holds extra country entries of the form {country, region}. A matching
        // country, with its region either empty or equal to the detected code, counts as EEA. A
        // region mismatch skips that entry, so later entries are still checked.
        String detectedRegion=CountryDetector.getRegionCode(AppContext.instance);
        // A local variable that shadows the static field and is fetched fresh on each call.
        JSONObject remoteConfig=AppContext.instance.getRemoteConfig(true);
        // If "e" is absent or unreadable the string stays empty, and the method returns false
        // without setting cachedNotEea.
        String eeaSettings = "";
        if(remoteConfig!=null&&remoteConfig.has("e")){
            try {
                eeaSettings = remoteConfig.getString("e");
            } catch (Throwable t) {
                LogManager.logThrowable(t, true);
            }
        }
        try
        {
            if(eeaSettings.length()>0) {

                // Parsed with json-simple. Only ParseException is caught below; other failures,
                // such as a non-array value, propagate to the caller.
                org.json.simple.JSONArray configArray = (org.json.simple.JSONArray) new org.json.simple.parser.JSONParser().parse(eeaSettings);
                if(configArray.size()>0) {
                    for (int i = 0; i < configArray.size(); i++) {

                        Object element = configArray.get(i);
                        JsonObjectWrapper json;
                        // Entries become JsonObjectWrapper objects; anything that is not already
                        // an object is rebuilt from its string form.
                        if (element != null) {
                            if (element instanceof org.json.simple.JSONObject) {
                                org.json.simple.JSONObject jsonObject = (org.json.simple.JSONObject) element;
                                json = new JsonObjectWrapper(jsonObject, true);
                            } else if (element instanceof JsonObjectWrapper) {
                                json = (JsonObjectWrapper) element;
                            } else {
                                json = new JsonObjectWrapper(element.toString());
                            }
                        } else {
                            json = null;
                        }
                        int entryCountry = json.getInteger("country");
                        String region= json.getString("region");
                        if(entryCountry == country)
                        {
                            // For country codes other than 30 the entry's region is ignored. For
                            // 30, an entry {country:30, region:"NY"} matches when "NY" is
                            // detected, while a detected "TX" skips it.
                            if(country==30)
                            {
                                if(region!=null&&region.length()!=0) {

                                    if(!detectedRegion.equals(region)) {
                                        continue;
                                    }
                                }
                            }
                            markEeaConsent(AppContext.instance);
                            return true;
                        }
                    }

                }
                // Reached after a parsed list, including "[]", yields no match; the negative
                // answer is then cached for the process.
                cachedNotEea =true;
            }

        }
        catch (org.json.simple.parser.ParseException exc)
        {
            LogManager.logThrowable(exc, true);
        }
        // Also reached after a parse error, which is logged and not cached.
        return false;
    }

    public interface GdprTask {
    }

    /**
     * Implemented by the hosting Activity. onNegative runs on the UI thread, onPositive runs from
     * a background task, and onDialogResult runs on dismissal without consent when "onFail" is
     * false.
     */
    public interface GdprListener {
        void onDialogResult(boolean isTooLate);
        void onPositive();

        void onNegative();
    }

    /**
     * Built by showDialog with its argument bundle; the two buttons and onDismiss decide what the
     * hosting Activity sees.
     */
    public static class ConsentDialog extends DialogFragment {


        /**
         * Set only when the activity implements GdprListener; when set, onDismiss does not finish
         * the activity.
         */
        public boolean declined=false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.dialog_privacy, container, false);
            final Bundle arguments = getArguments();

            // When "themeDialog" is true the dialog uses a white background, black text and fixed
            // button colors; showDialog passes false, so the layout's own colors are kept.
            Boolean dialogTheme = arguments.getBoolean("themeDialog");
            if(dialogTheme==null)
                dialogTheme=true;
            if(dialogTheme)
                (view).setBackgroundColor(Color.WHITE);

            AdWaterfall.isEnabled();
            StringBuilder extraPartners = new StringBuilder();
            // Reads the static field set by showDialog. "d" holds names split on "@", so "A@B"
            // adds " A, B," after the fixed partner names.
            JSONObject config = remoteConfig;
            if(config!=null) {
                List<String> partners = new ArrayList<>();
                if(config.has("d")) {
                    try {
                        String partnerSetting = config.getString("d");
                        if(partnerSetting!=null&&partnerSetting.length()>0) {
                            String[] names = partnerSetting.split("@");
                            if(names!=null&&names.length>0) {
                                for (String name : names) {
                                    partners.add(name);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        LogManager.logThrowable(t, true);
                    }
                }
                for (String partner : partners) {
                    extraPartners.append(" ");
                    extraPartners.append(partner);
                    extraPartners.append(",");
                }
            }

            // A non-empty "ovrlink" argument replaces the default privacy link, and "iap" picks
            // the closing sentence; showDialog sets "iap" but not "ovrlink".
            final String policyText="We use device identifiers to personalize content and ads, to analyze app usage, and to "+
                    "improve user experience. "+
                    "We also share such identifiers with our advertising and analytics "+
                    "partners, Google,"+" Facebook,"+" Amazon,"+" Twitter,"+
                    extraPartners+
                    " who may combine it with other information "+
                    "you\u2019ve provided to them or they\u2019ve collected from your use of "+
                    "their services. We never sell data to third parties. See "+
                    ((arguments.containsKey("ovrlink")&&arguments.getString("ovrlink")!=null&&arguments.getString("ovrlink").length()>0)?
                    arguments.getString("ovrlink") :"http://www.appmaker.example/privacy" ) +
                    " for more details.\n\n"+

                    ((arguments.getBoolean("iap"))?"You may purchase the app if you would prefer to use without ads":"You may purchase the ad unlocker if you would prefer to use this app without ads");

            FrameLayout frame=view.findViewById(ViewIds.p_main_view);
            TextView textView = frame.findViewById(ViewIds.policy_tv);
            // Lets the long text scroll inside the view, and the autolink mask makes the link
            // tappable.
            textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            if(dialogTheme) {
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
            }

            textView.setText(policyText);

            FrameLayout.LayoutParams  textParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            float density=DisplayUtil.getDensity(getActivity());
            // Converts 5 dp to pixels rounded up; a density of 2.75 gives 13.75, which becomes 14.
            int marginPx=(int) Math.ceil(5 *density);
            textParams.setMargins(marginPx,0,marginPx,0);

            // The view is re-added with textParams so that its side margins take effect.
            frame.removeView(textView);
            frame.addView(textView, textParams);


            final TextView negative = view.findViewById(ViewIds.negative);
            if(dialogTheme) {
                negative.setTextColor(Color.parseColor("#3d3d3d"));
            }

            final TextView positive = view.findViewById(ViewIds.positive);
            if(dialogTheme) {
                positive.setTextColor(Color.parseColor("#2979ff"));
            }
            // API 27 and later use the framework auto-size call; older versions get it only if the
            // view implements the AndroidX interface. Text sizes from 8 to 18 sp in 1 sp steps.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1){
                negative.setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            }else if(negative instanceof androidx.core.widget.AutoSizeableTextView) {
                ((androidx.core.widget.AutoSizeableTextView) negative).setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            }

            // Notifies the listener and marks the dialog declined. If "adr" is non-empty it sends
            // code 63 in the background and opens the store page for that package, and it always
            // dismisses. showDialog passes a null "adr", so the store path is skipped.
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = getActivity();
                    if(arguments!=null&&activity!=null)
                    {
                        if(activity instanceof GdprListener){
                            ((GdprListener) activity).onNegative();
                            declined=true;
                        }


                        final String storePackage=arguments.getString("adr");
                        if(storePackage!=null&&storePackage.length()>0)
                        {
                            JobRunner.executeBackground(new JobRunner.BackgroundTask() {
                                @Override
                                public void execute() {
                                    try {
                                        ServerApi.sendCode63(activity);
                                    } catch (Throwable t) {
                                        LogManager.logThrowable(t, true);
                                    }
                                }
                            });
                            AppUtils.openPlayStore(activity,storePackage);
                        }
                    }
                    try
                    {
                        // Any failure from dismiss is logged rather than thrown.
                        dismiss();
                    }
                    catch(Throwable t) {
                        LogManager.logThrowable(t, true);
                    }
                }
            });


            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1){
                positive.setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            }else if(positive instanceof androidx.core.widget.AutoSizeableTextView) {
                ((androidx.core.widget.AutoSizeableTextView) positive).setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            }
            positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    final Activity activity = getActivity();
                    if(activity!=null) {
                        // Written before dismiss() below, so the check in onDismiss can see the
                        // consent and skip its fail handling.
                        Prefs.getInstance(activity).putBoolean("firebase_consent", true);

                        // The listener, analytics consent, data-collection setup and server code
                        // run on a background thread, so onPositive is not called on the UI
                        // thread.
                        JobRunner.executeBackground(new JobRunner.BackgroundTask() {
                            @Override
                            public void execute()
                            {
                                try {
                                    if(arguments!=null){
                                        if(activity instanceof GdprListener){
                                            ((GdprListener) activity).onPositive();
                                        }
                                        app.consent.Analytics.setConsent(true,true);
                                        recordConsentCheck(activity);
                                        ((AppContext) activity.getApplication()).setupDataCollection();
                                        // The "gdpr_con" flag makes code 64 go out only once per
                                        // stored preferences.
                                        if(!Prefs.getInstance(activity).getBoolean("gdpr_con", false)){
                                            ServerApi.sendCode64(activity);
                                            Prefs.getInstance(activity).putBoolean("gdpr_con", true);
                                        }
                                        AppContext.instance.onConsentGranted();
                                    }

                                } catch (Throwable t) {
                                    LogManager.logThrowable(t, true);
                                }
                            }

                        });


                    }
                    try
                    {
                        dismiss();
                    }
                    catch(Exception ignored) {

                    }
                }
            });

            return view;
        }
        /**
         * Acts only when no consent is stored. With "onFail" true the activity finishes unless the
         * user declined or the dialog is not yet due. For example, backing out on the first
         * showing leaves "gdpr_t" fresh, so the activity stays, while the same action a day later
         * finishes it. With "onFail" false the listener gets isDialogDue as its argument.
         */
        @Override
        public void onDismiss(DialogInterface d) {

            final Activity activity = getActivity();
            if(activity!=null&&!isFirebaseConsent(activity)){
                final Bundle arguments = getArguments();
                if(arguments!=null)
                {
                    if(arguments.getBoolean("onFail"))
                    {
                        if(!declined&&isDialogDue(activity))
                            activity.finish();
                    }
                    else
                    {
                        if(activity instanceof GdprListener){
                            ((GdprListener) activity).onDialogResult(isDialogDue(activity));
                        }
                    }
                }
            }
            // Called on every path, whether or not the consent checks ran.
            super.onDismiss(d);
        }
    }
}
