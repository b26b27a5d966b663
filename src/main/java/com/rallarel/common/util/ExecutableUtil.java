/*
 * Runs an external program through Runtime.exec, with exeName as the first element and the copied
 * arguments after it, and records what it prints. runCommand wraps runCommandPrivate with banner
 * lines and an exit-code summary. When waitFor is set, the stdout and stderr lines of the process
 * go into outputBuffer, and the stderr lines also go into errorBuffer. Set arguments, waitFor and
 * timeout before calling runCommand. Neither buffer is ever cleared, so repeated runs on one
 * instance add to the same text.
 */
package com.rallarel.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * Class simple runs an executable file / program with arguments and can capture
 * the output.
 */
public class ExecutableUtil
{
    /**
     * Stderr lines joined by CRLF, plus any exception message from a failed run; getErrorStr and
     * the exit summary show everything gathered so far.
     */
    private final StringBuilder errorBuffer = new StringBuilder();
    private final String exeName;
    /**
     * Stays null when a constructor is given null; the command then runs with exeName alone.
     */
    private String[] arguments;
    /**
     * When false, the process is started and left running, its streams are not read, no banners
     * are written and the result is 0.
     */
    private boolean waitFor = true;
    /**
     * In milliseconds; 0 or a negative value means the wait has no limit.
     */
    private long timeout = 0;
    private final StringBuilder outputBuffer = new StringBuilder();

    public ExecutableUtil(String exeName)
    {
        // The cast picks the String[] overload, since a bare null would match both constructors.
        this(exeName, (String[]) null);
    }

    @Deprecated
    public ExecutableUtil(String exeName, String arg)
    {
        // A null arg becomes a one-element array holding null, not an empty argument list.
        this(exeName, new String[]{arg});
    }

    public ExecutableUtil(String exeName, String[] args)
    {
        this.exeName = exeName;

        // Copying keeps later changes to the caller's array out of the command; a null array
        // leaves arguments null.
        if (args != null)
        {
            arguments = new String[args.length];
            System.arraycopy(args, 0, arguments, 0, args.length);
        }
    }

    /**
     * Runs the command and returns its exit code. Returns -2 on IOException, -3 on any other
     * exception, an interrupt or when the timeout passes, and 0 when waitFor is false. Output
     * accumulates in the buffers across calls.
     */
    public int runCommand()
    {
        if (waitFor)
        {
            outputBuffer
                    .append(
                            "==============================================================================================")
                    .append("\r\n");
        }

        int retVal = runCommandPrivate();

        if (waitFor)
        {
            outputBuffer
                    .append(
                            "\r\nCommand Returned with [ExitCode: " + retVal + "] [Error: " + getErrorStr() + "]")
                    .append("\r\n");
            outputBuffer
                    .append(
                            "==============================================================================================")
                    .append("\r\n");
        }

        return retVal;
    }

    private int runCommandPrivate()
    {
        InputStream lsOut = null;
        InputStreamReader r = null;
        BufferedReader in = null;
        InputStream elsOut = null;
        InputStreamReader er = null;
        BufferedReader ein = null;
        // Built before the try so the catch blocks can name the command in errorBuffer.
        String fullExe = exeName
                + ((arguments == null || arguments.length == 0) ? "" : " " + arrayAsString(arguments));
        try
        {
            // Prepare all arguments in a separate array in case arguments has been set (thus not null)
            String[] allArgs = null;
            // Runtime.exec takes the array as is, with no shell parsing, so each element reaches
            // the program as exactly one argument.
            if (arguments == null || arguments.length == 0)
            {
                allArgs = new String[]{exeName};
            }
            else
            {
                allArgs = new String[arguments.length + 1];
                allArgs[0] = exeName;
                int i = 1;
                for (String arg : arguments)
                {
                    allArgs[i++] = arg;
                }
            }
            outputBuffer
                    .append("Run Command [" + arrayAsString(allArgs) + "]")
                    .append("\r\n");
            outputBuffer
                    .append("\r\n");

            // A program that cannot be started throws IOException here and ends as -2.
            Process p = Runtime.getRuntime().exec(allArgs);

            if (waitFor)
            {
                lsOut = p.getInputStream();
                r = new InputStreamReader(lsOut);
                in = new BufferedReader(r);
                elsOut = p.getErrorStream();
                er = new InputStreamReader(elsOut);
                ein = new BufferedReader(er);
                String line;
                // Polls every 10 ms until the process exits. Each stream is read only while
                // ready() reports data, so the loop does not wait on a stream with nothing to
                // read. A timeout above 0 (milliseconds) stops the process once it has passed.
                long start = System.currentTimeMillis();
                // Reading happens only in this loop and in the drain after it, so output is
                // collected while the process runs.
                while (!procDone(p))
                {
                    // With timeout 500, the first check after more than 500 ms have passed
                    // destroys the process; the TimeoutException is caught by the general catch
                    // below, and the result is -3.
                    if (timeout > 0 && System.currentTimeMillis() - start > timeout)
                    {
                        p.destroy();
                        throw new TimeoutException("stopped after " + timeout + " ms");
                    }
                    try
                    {
                        Thread.sleep(10);
                    } catch (InterruptedException ex)
                    {
                        // An interrupt stops the process like the timeout, and stays set for
                        // the caller.
                        p.destroy();
                        // The flag is set again because catching the exception cleared it; the
                        // rethrown exception also ends in the general catch, giving -3.
                        Thread.currentThread().interrupt();
                        throw ex;
                    }

                    // Stdout is read before stderr on each pass, so lines from the two streams are
                    // only roughly in time order in outputBuffer.
                    while (in.ready())
                    {
                        if ((line = in.readLine()) != null)
                        {
                            outputBuffer
                                    .append(line)
                                    .append("\r\n");
                        } else
                        {
                            // No more lines to read
                            break;
                        }
                    }
                    while (ein.ready())
                    {
                        if ((line = ein.readLine()) != null)
                        {
                            // The separator goes only between lines, so errorBuffer never ends
                            // with CRLF after stderr text.
                            if (errorBuffer.length() != 0)
                            {
                                errorBuffer.append("\r\n");
                            }
                            errorBuffer.append(line);
                            outputBuffer
                                    .append(line)
                                    .append("\r\n");
                        } else
                        {
                            // No more lines to read
                            break;
                        }
                    }
                }

                // After exit, this drains whatever is still readable, so the last lines printed
                // before exit are not lost.
                while (in.ready())
                {
                    if ((line = in.readLine()) != null)
                    {
                        outputBuffer
                                .append(line)
                                .append("\r\n");
                    } else
                    {
                        // No more lines to read
                        break;
                    }
                }
                while (ein.ready())
                {
                    if ((line = ein.readLine()) != null)
                    {
                        if (errorBuffer.length() != 0)
                        {
                            errorBuffer.append("\r\n");
                        }
                        errorBuffer.append(line);
                        outputBuffer
                                .append(line)
                                .append("\r\n");
                    } else
                    {
                        // No more lines to read
                        break;
                    }
                }

                // procDone has already seen the process end, so exitValue returns without throwing
                // here.
                return p.exitValue();
            } else
            {
                // Not waiting for process.
                return 0;
            }
        } catch (IOException ioe)
        {
            // The command text comes from fullExe, which is built before the try so it can be
            // named here.
            errorBuffer.append("IOException running Exe '" + fullExe + "': " + ioe.toString());
            return -2; // Internal Error
        } catch (Exception ex)
        {
            // Catches the TimeoutException and the rethrown InterruptedException as well as
            // runtime failures.
            errorBuffer.append("Exception running Exe '" + fullExe + "': " + ex.toString());
            return -3; // Another Error
        } finally
        {
            // Make sure to close all the streams.
            try
            {
                // The finally block runs on every path, including the early return of 0 when the
                // streams were never opened.
                if (lsOut != null)
                {
                    lsOut.close();
                }
                if (r != null)
                {
                    r.close();
                }
                if (in != null)
                {
                    in.close();
                }
                if (elsOut != null)
                {
                    elsOut.close();
                }
                if (er != null)
                {
                    er.close();
                }
                if (ein != null)
                {
                    ein.close();
                }
            } catch (IOException ioe)
            {
                // Nothing to do about it.
            }
        }
    }

    /**
     * Process.exitValue throws IllegalThreadStateException while the process is still running, so
     * that exception means not done.
     */
    private static boolean procDone(Process p)
    {
        try
        {
            p.exitValue();
            return true;
        } catch (IllegalThreadStateException e)
        {
            return false;
        }
    }

    public String[] getArguments()
    {
        // Returns the internal array itself; changes to it alter the next run.
        return arguments;
    }

    public void setArguments(String[] args)
    {
        // Throws NullPointerException when args is null; use the constructor to run with no
        // arguments.
        arguments = new String[args.length];
        System.arraycopy(args, 0, arguments, 0, args.length);
    }

    public boolean isWaitFor()
    {
        return waitFor;
    }

    public void setWaitFor(boolean waitFor)
    {
        this.waitFor = waitFor;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public String getErrorStr()
    {
        return errorBuffer.toString();
    }

    public String getExeName()
    {
        return exeName;
    }

    public String getOutputBuffer()
    {
        return outputBuffer.toString();
    }

    private String arrayAsString(String[] arr)
    {
        if (arr == null)
        {
            return "null";
        }
        // Strips brackets and commas from Arrays.toString, for display only: {"a","b,c"} gives
        // "[a, b,c]", then "a bc".
        return Arrays.toString(arr).replaceAll("\\[|\\]|,", "");
    }
}
