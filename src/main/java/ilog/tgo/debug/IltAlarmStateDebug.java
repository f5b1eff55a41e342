/*
 * Prints a one-line summary of an alarm state to a stream: the state's class name, then counts of
 * new alarms and then of acknowledged alarms, for each severity from the highest down.
 */
package ilog.tgo.debug;

import ilog.tgo.model.IltAlarm;

import java.io.PrintStream;

public class IltAlarmStateDebug
{

   public IltAlarmStateDebug()
   {
   }

   public static void PrintState(IltAlarm.State state, PrintStream stream)
   {
      if(state == null)
         stream.print("null");
      else
      {
         IltAlarm.State oldState = state;
         int oldalarmcount = oldState.getAlarmCount();
         stream.print(state.getClass().getName());
         // The listing works on a clone because it consumes the state. Each loop removes the
         // severity it just printed, which exposes the next highest, until none remain.
         state = (IltAlarm.State) state.clone();
         int newcount = state.getNewAlarmCount();
         if(newcount > 0)
         {
            stream.print(" New:");
            IltAlarm.Severity severity;
            for(; (severity = state.getHighestNewAlarmSeverity()) != null; state.removeAllNewAlarms(severity))
               stream.print(" " + severity.getName() + "=" + state.getNewAlarmCount(severity));

         }
         int acknowledgedcount = state.getAcknowledgedAlarmCount();
         if(acknowledgedcount > 0)
         {
            stream.print(" Acknowledged:");
            IltAlarm.Severity severity;
            for(; (severity = state.getHighestAcknowledgedAlarmSeverity()) != null; state.removeAllAcknowledgedAlarms(severity))
               stream.print(" " + severity.getName() + "=" + state.getAcknowledgedAlarmCount(severity));

         }
         // Compares the original state's alarm count with the count read before cloning. If it
         // changed, the clone shared data with the original, and an Error is thrown.
         if(oldState.getAlarmCount() != oldalarmcount)
            throw new Error("PrintState has modified a state! - clone() buggy");
      }
      // The newline ends the line in both branches, including the null case.
      stream.println();
   }
}
