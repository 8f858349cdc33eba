package ads.mraid.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlCommand extends BridgeCommand {

    public static String actionName() { return "open"; }

    @Override
    public String getAction() { return actionName(); }

    @Override
    public void execute(final JSONObject params, final BridgeContext state) throws JSONException {

        // A missing "url" throws JSONException before any fail or complete call is made.
        String stringUrl = params.getString("url");
        Uri uri = null;

        final PackageManager packageManager = state.host.getContext().getPackageManager();

         try {
            uri = Uri.parse(stringUrl);
        } catch (Exception e) {
            // Fail and complete are both reported here, because the early return skips the
            // complete call at the end.
            state.fail(actionName(), "invalid url " + stringUrl);
            state.complete(actionName());
            return;
        }

        //Check for amazonmobile://intent scheme
        if ("amazonmobile".equals(uri.getScheme()) && uri.getHost().equals("intent")) {

            //split the stringUrl on intent=
            String[] subStringArray = stringUrl.split("intent=");

            //check if array has more than one member
            if (subStringArray.length > 1) {
                // Each segment after an intent= marker is tried in turn. The first one that starts
                // an activity ends the loop.
                String subString = null;
                //loop the array and pass intent= onwards. Decode the string and start new activity
                for (int index = 1; index < subStringArray.length; index++) {
                    try {
                        subString = subStringArray[index];
                        //remove a trailing & from the substring
                        if (subString.lastIndexOf("&") == (subString.length() - 1)) {
                            // The trailing & separated the next query parameter. For example,
                            // "abc&" becomes "abc".
                            subString = subString.substring(0, subString.length() - 1);

                        }
                        subString = URLDecoder.decode(subString,"UTF-8");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subString));
                        state.host.getContext().startActivity(intent);
                        state.succeed();
                        break;
                    } catch (ActivityNotFoundException e) {
                        Logger.debug("Intent:" + subString + " not found.");
                        // The loop goes on after a missing activity, so a failure may be reported
                        // before a later segment succeeds.
                        state.fail(actionName(), "requested activity not found");
                    } catch (UnsupportedEncodingException encodingEx) {
                        Logger.debug("Unsupported encoding");
                    }
                }
            }
        }

            /* Open the default mshop webpage if mshop is not installed
             * edge case scenario
             */
            else if ("com.amazon.mobile.shopping".equals(uri.getScheme())) {
                try {

                    // When the app is installed, the original URI is opened as is.
                    if (null != packageManager.getLaunchIntentForPackage("com.amazon.mShop.android.shopping")) { //Checking if mShop is installed on device
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(uri);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final Context context = SdkContext.getContext();
                        context.startActivity(launchIntent);
                    } else {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(uri);
                        // Get the product id after the "products/" string
                        int number = stringUrl.indexOf("products/");
                        if (number > 0) {
                            // Adding 9 skips the length of "products/". For example,
                            // ".../products/ABC" yields "ABC".
                            number = number + 9;
                            launchIntent.setData(Uri.parse("https://www.amazon.com/dp/" + stringUrl.substring(number)));
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            final Context context = SdkContext.getContext();
                            context.startActivity(launchIntent);
                        } else {
                            // A URL without "products/" is routed to the same failure report as a
                            // missing activity.
                            throw new ActivityNotFoundException();
                        }
                    }
                    state.succeed();
                } catch (final ActivityNotFoundException e) {
                    Logger.debug("y0", "Activity not found com.amazon.mobile.shopping");
                    state.fail(actionName(), "mshop activity not found");
                }
            }

            /* Open play store as app if GP is present on the device, otherwise
             * open the store's web url
             */
            else if ("market".equals(uri.getScheme())) {
                try {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setData(uri);
                    // the SDK's context is the application's, which starts an activity only in a new task
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final Context context = SdkContext.getContext();
                    context.startActivity(launchIntent);
                    state.succeed();
                } catch (final ActivityNotFoundException e) {
                    try {
                        // play store is not present on the device, convert the play market link into web-url
                        Uri newUri = Uri.parse("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.setData(newUri);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        final Context context = SdkContext.getContext();
                        context.startActivity(launchIntent);
                        state.succeed();
                    } catch (final ActivityNotFoundException e2) {
                        state.fail(actionName(), "market activity not found");
                    }
                }
            }

            // rest of the intents pass thru the android open url flow
            else {

                // if the given URL has no scheme,
                // prefix it with https:
                if (uri.getScheme() == null) {
                    uri = Uri.parse("https:" + stringUrl);
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    state.host.getContext().startActivity(intent);
                    state.succeed();
                } catch (final Exception e) {
                    Logger.error("y0", e.getMessage());
                    state.fail(actionName(), "invalid url " + stringUrl);
                }
            }

        // Reached by every branch except the parse failure, which has already reported completion,
        // so complete runs once per call.
        state.complete(actionName());

    }
}
