/*
 * A LIFO stack of values kept as a singly linked chain, where offer pushes at queueHead and poll
 * pops from it. Removed nodes go onto a second chain, the free list, and obtainNode reuses them
 * before allocating. queueLock guards the stack and freeLock guards the free list. Stack
 * operations take freeLock inside queueLock, while recycleQueue releases queueLock before it
 * recycles nodes.
 */
package vigo.sdk;

public class LinkedStack<E> {

	private class Node<E> {
		private E value = null;
		private Node<E> next = null;
	}

	private final Object freeLock = new Object();
	private Node<E> freeHead = null;
	private final Object queueLock = new Object();
	private Node<E> queueHead = null;

	/**
	 * Pops a pooled node when one exists, otherwise allocates one; the caller must set value and
	 * next.
	 */
	private Node<E> obtainNode() {
		if (freeHead == null) {
			return new Node<>();
		} else synchronized (this.freeLock) {
			final Node<E> node = this.freeHead;
			this.freeHead = node.next;
			return node;
		}
	}

	private void recycleNode(Node<E> node) {
		synchronized (this.freeLock) {
			node.next = this.freeHead;
			// Nulling value keeps a pooled node from holding the element reachable.
			node.value = null;
			this.freeHead = node;
		}
	}

	public void recycleQueue() {
		Node<E> node, next;

		// Detaching the whole chain under queueLock lets the loop below recycle nodes while
		// holding only freeLock.
		synchronized (this.queueLock) {
			node = queueHead;
			queueHead = null;
		}

		while (node != null) {
			next = node.next;
			recycleNode(node);
			node = next;
		}
	}

	public void applyToHead(Transformer<E> transformer) {
		synchronized (queueLock) {
			final Node<E> head = queueHead;
			// The transformer sees null for an empty stack; a null result pops the head, otherwise
			// it replaces the head or is pushed onto the empty stack.
			final E value = transformer.apply(head == null ? null : head.value);

			if (value == null) {
				// poll and offer lock queueLock again, which Java's reentrant monitors allow.
				poll();
			} else if (queueHead == null) {
				offer(value);
			} else {
				queueHead.value = value;
			}
		}
	}

	public boolean hasSingleElement() {
		synchronized (queueLock) {
			return !isQueueEmpty() && queueHead.next == null;
		}
	}

	public boolean isQueueEmpty() {
		return queueHead == null;
	}

	public E poll() {
		synchronized (queueLock) {
			final Node<E> prevHead = queueHead;

			if (prevHead != null) {
				queueHead = prevHead.next;
				final E value = prevHead.value;
				recycleNode(prevHead);
				return value;
			}

			return null;
		}
	}

	/**
	 * Replaces the head: for example, a stack holding A over B with swapHead(C) gives C over B and
	 * returns A; on an empty stack C is pushed and null is returned.
	 */
	public E swapHead(E value) {
		synchronized (queueLock) {
			final E oldValue;

			if (queueHead != null) {
				final Node<E> prevHead = this.queueHead;
				queueHead = prevHead.next;
				oldValue = prevHead.value;
				recycleNode(prevHead);
			} else {
				oldValue = null;
			}

			final Node<E> newHead = obtainNode();
			newHead.value = value;
			newHead.next = queueHead;
			queueHead = newHead;

			return oldValue;
		}
	}

	public void offer(E value) {
		synchronized (queueLock) {
			final Node<E> newHead = obtainNode();
			newHead.value = value;
			newHead.next = queueHead;
			queueHead = newHead;
		}
	}

	public interface Transformer<E> {

		E apply(E value);
	}
}
