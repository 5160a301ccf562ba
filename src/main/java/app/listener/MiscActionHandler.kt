/*
 * Acts on an untyped argument according to the kind fixed at construction. Kind 0 maps a command
 * string to a TimerManager call, and kind 1 stores a Long as the timer's total time. Every kind
 * other than 0, 1 and 2 treats the argument as a View and opens a mail chooser from its context.
 */
package app.listener

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.caldazo.disney.manager.TimerManager

/**
 * Callback shared by several screens; [kind] selects what is done with the argument.
 */
class MiscActionHandler(@JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        when (kind) {
            0 -> {
                val command = action as String
                // A command string other than these three matches no branch and is ignored.
                when (command) {
                    "TIMER_START" -> TimerManager.start()
                    "TIMER_RESET" -> TimerManager.reset()
                    "TIMER_PAUSE" -> TimerManager.pause()
                }
            }
            1 -> {
                // A null or non-Long argument makes this cast throw.
                TimerManager.totalTime = action as Long
            }
            2 -> {
                action as View
            }
            else -> {
                val view = action as View
                val context = view.context
                val mailIntent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 type limits the chooser to apps that declare they handle
                // mail.
                mailIntent.type = "message/rfc822"
                mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                mailIntent.putExtra(Intent.EXTRA_TEXT, "")
                try {
                    // If no activity can take the chooser, the exception is caught and a short
                    // toast is shown instead.
                    context.startActivity(Intent.createChooser(mailIntent, "Select the mail app to send"))
                } catch (e: Exception) {
                    Toast.makeText(context, "Mail app not found", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
