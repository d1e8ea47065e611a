package com.dalsemi.tininet.ppp;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.comm.SerialPort;

/**
 * Stand-in for the board's PPP stack: a plain model of the link, not a PPP implementation. Once
 * up on a port, it takes the peer's first non-blank line "name password" as its login, then reads
 * and drops what else the peer sends. Events reach the listener in order on the PPP's own thread.
 */
public class PPP
{
   private static final int CLOSED = 0, OPENED = 1, UP = 2;
   private int state = CLOSED;
   private int link;  // Counts links; a link's thread reads until the count moves on
   private byte[] localAddress, remoteAddress;
   private String peerID, peerPassword;
   private PPPEventListener listener;
   private LinkedBlockingQueue<PPPEvent> events = new LinkedBlockingQueue<PPPEvent>();

   public PPP()
   {
      Thread t = new Thread(this::deliverEvents, "PPP");
      t.setDaemon(true);
      t.start();
   }

   public void setLocalAddress(byte[] address)
   {
      localAddress = address;
   }

   public void setRemoteAddress(byte[] address)
   {
      remoteAddress = address;
   }

   /**
    * The stand-in always waits for the peer and always asks it to log in.
    */
   public void setPassive(boolean passive)
   {
   }

   public void setAuthenticate(boolean authenticate)
   {
   }

   public synchronized void addEventListener(PPPEventListener listener)
      throws TooManyListenersException
   {
      if(this.listener != null)
         throw new TooManyListenersException();
      this.listener = listener;
   }

   public synchronized void removeEventListener(PPPEventListener listener)
   {
      if(this.listener == listener)
         this.listener = null;
   }

   public synchronized void open()
   {
      state = OPENED;
      events.add(new PPPEvent(5));
   }

   public synchronized void close()
   {
      link++;
      if(state == UP)
         events.add(new PPPEvent(2));
      else if(state == OPENED)
         events.add(new PPPEvent(4));
      state = CLOSED;
   }

   public synchronized void down()
   {
      link++;
   }

   /**
    * Starts the link on the port and returns at once.
    */
   public synchronized void up(SerialPort port)
   {
      port.enableReceiveTimeout(100);  // So the link's thread sees the link end
      int id = ++link;
      new Thread(() -> readLink(port.getInputStream(), id), "PPP link").start();
   }

   public synchronized void authenticate(boolean accepted)
   {
      if(accepted)
      {
         state = UP;
         events.add(new PPPEvent(1));
      } else
      {
         link++;
         state = CLOSED;
         events.add(new PPPEvent(4));
      }
   }

   public synchronized String getPeerID()
   {
      return peerID;
   }

   public synchronized String getPeerPassword()
   {
      return peerPassword;
   }

   /**
    * Only prints this line, while the board's PPP adds a network interface for the link;
    * removeInterface below likewise only prints.
    */
   public void addInterface(String name)
   {
      System.out.println("Interface "+name+" up: local "+address(localAddress)+", remote "+address(remoteAddress));
   }

   public void removeInterface(String name)
   {
      System.out.println("Interface "+name+" removed: local "+address(localAddress)+", remote "+address(remoteAddress));
   }

   private static String address(byte[] a)
   {
      String s = "";
      for(int i=0; i<a.length; i++)
         s += (i > 0 ? "." : "")+(a[i]&0xff);
      return s;
   }

   private synchronized boolean reading(int id)
   {
      return link == id;
   }

   private void readLink(InputStream in, int id)
   {
      byte[] buf = new byte[64];
      StringBuffer line = new StringBuffer();
      boolean loggedIn = false;
      try
      {
         while(reading(id))
         {
            int n = in.read(buf, 0, buf.length);
            for(int i=0; i<n && !loggedIn; i++)
            {
               if(buf[i] != '\r' && buf[i] != '\n')
                  line.append((char) buf[i]);
               else if(line.toString().trim().length() > 0)
                  loggedIn = login(line.toString().trim().split("\\s+"), id);
               else
                  line.setLength(0);
            }
         }
      } catch (IOException e)
      {}  // The port failed; the link is as good as down
   }

   private synchronized boolean login(String[] login, int id)
   {
      if(reading(id))
      {
         peerID = login[0];
         peerPassword = login.length > 1 ? login[1] : "";
         events.add(new PPPEvent(3));
      }
      return true;
   }

   private void deliverEvents()
   {
      while(true)
      {
         PPPEvent event;
         PPPEventListener l;
         try
         {
            event = events.take();
         } catch (InterruptedException e)
         {
            return;
         }
         synchronized(this)
         {
            l = listener;
         }
         if(l != null)
            l.pppEvent(event);
      }
   }
}
