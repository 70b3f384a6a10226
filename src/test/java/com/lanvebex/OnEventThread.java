package com.lanvebex;

import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/** Swing is driven from its event thread, as the user does: a rule that runs each test there, or one step at a time */
public class OnEventThread implements TestRule
{
   /**
    * A test step that may throw checked exceptions.
    */
   public interface Step
   {
      void run() throws Exception;
   }

   /** Runs the step on the event thread and throws what it threw */
   public static void run(Step step) throws Exception
   {
      Exception[] failure = new Exception[1];
      SwingUtilities.invokeAndWait(() -> {
         try {
            step.run();
         } catch (Exception e) {
            failure[0] = e;
         }
      });
      if (failure[0] != null)
         throw failure[0];
   }

   public Statement apply(Statement base, Description description)
   {
      return new Statement() {
         public void evaluate() throws Throwable {
            // Holds a Throwable, so failed assertions also reach JUnit as the test's failure.
            Throwable[] failure = new Throwable[1];
            SwingUtilities.invokeAndWait(() -> {
               try {
                  base.evaluate();
               } catch (Throwable t) {
                  failure[0] = t;
               }
            });
            if (failure[0] != null)
               throw failure[0];
         }
      };
   }
}
