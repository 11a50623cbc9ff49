/*
 * Shows modal yes/no, OK and OK/cancel alert dialogs through one shared instance, passing each
 * button press to the caller's listener.
 */
package pk.gov.valletia.msis.schooleducationresolver.dilaogues;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class AlertDialogs {

    private static AlertDialogs instance;

    private AlertDialogs() {
        // do nothing
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static AlertDialogs getInstance() {
        if (instance == null) {
            instance = new AlertDialogs();
        }
        return instance;
    }

    /**
     * A null title leaves the dialog without a title bar text. If the context's window can no
     * longer host a dialog, for example a finished activity, show throws BadTokenException. That
     * exception is caught and logged, so no dialog appears and no listener is called.
     */
    public void showDialogYesNo(Context context, String msgTitle, String msgContent, OnDialogClickListener yesClickListener, OnDialogClickListener noClickListener, boolean cancellable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (msgTitle != null) {
                builder.setTitle(msgTitle);
            }
            builder.setMessage(msgContent);
            builder.setPositiveButton("Yes", yesClickListener);
            builder.setNegativeButton("No", noClickListener);
            builder.setCancelable(cancellable);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    public void showDialogOK(Context context, String msgTitle, String msgContent, OnDialogClickListener okClickListener, boolean cancellable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (msgTitle != null) {
                builder.setTitle(msgTitle);
            }
            builder.setMessage(msgContent);
            builder.setPositiveButton("OK", okClickListener);
            builder.setCancelable(cancellable);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Android places buttons by their role, not by the order they are set, so setting Cancel
     * before OK does not change the layout.
     */
    public void showDialogOKCancel(Context context, String msgTitle, String msgContent, OnDialogClickListener okClickListener, OnDialogClickListener cancelClickListener, boolean cancellable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (msgTitle != null) {
                builder.setTitle(msgTitle);
            }
            builder.setMessage(msgContent);
            builder.setNegativeButton("Cancel", cancelClickListener);
            builder.setPositiveButton("OK", okClickListener);
            builder.setCancelable(cancellable);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same single-button OK dialog as showDialogOK, with the same handling of a null
     * title and of a window that is gone.
     */
    public void showDialogOKv4(Context context, String msgTitle, String msgContent, OnDialogClickListener okClickListener, boolean cancellable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (msgTitle != null) {
                builder.setTitle(msgTitle);
            }
            builder.setMessage(msgContent);
            builder.setPositiveButton("OK", okClickListener);
            builder.setCancelable(cancellable);
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (WindowManager.BadTokenException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds no methods, so any implementation can be passed straight to the builder's button
     * setters as a DialogInterface.OnClickListener.
     */
    public interface OnDialogClickListener extends DialogInterface.OnClickListener {
    }
}
